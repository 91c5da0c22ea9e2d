/*
 * Drives the library through JUnit, selecting scanner 3 "MS1000-17" before each test and checking
 * listing, selection, identity, frame-rate limits, acquisition events, finalization, user data,
 * calibration, operator interface and resolution conversion. A shared callback records each event
 * as a string, copies its frame into last, and releases end on the end event. It also stops
 * acquisition itself when the user pointer equals stopper. The helpers ok and refused check for a
 * zero and a nonzero status.
 */
package FenraNo;

import static DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.GBMSAPI_JAVA_AcquisitionEvents.*;
import static DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.GBMSAPI_JAVA_DiagnosticMessages.*;
import static DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceFeatures.*;
import static org.junit.Assert.*;

import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceInfoStruct;
import FenraNo.GBMSAPI_JAVA_DLL_WRAPPER.GBMSAPI_Library;

import com.sun.jna.*;
import com.sun.jna.ptr.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;

public class GBMSAPI_JAVA_DLL_WRAPPERTest
{
	static GBMSAPI_Library gbms = GBMSAPI_Library.INSTANCE;
	/** Called before any scanner is selected. */
	static int[] unselected = { gbms.GBMSAPI_GetDeviceFeatures(new IntByReference()),
			gbms.GBMSAPI_StartAcquisition(0, 0, null, null, 0, (byte) 0, (byte) 0) };
	/**
	 * The callback masks diagnostics with these two bits, so records compare only them.
	 */
	static int diagnostics = GBMSAPI_JAVA_DM_FLAT_FINGER_SLIDING | GBMSAPI_JAVA_DM_VSROLL_ROLL_DIRECTION_LEFT;
	/**
	 * These addresses are never dereferenced. They are distinct values passed as user data and
	 * echoed back, and stopper also makes the callback stop acquisition.
	 */
	Pointer object = new Pointer(42), stopper = new Pointer(43);
	/**
	 * Events are appended from the callback thread while the test thread reads them.
	 */
	List<String> events = new CopyOnWriteArrayList<>();
	/**
	 * Volatile so the test thread sees the frame last stored by the callback thread.
	 */
	volatile byte[] last;
	CountDownLatch end = new CountDownLatch(1);
	GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface callback = (event, error, frame, x, y, diagnostic, user) ->
	{
		// Record format is event, error, pixel count x*y, masked diagnostics and user pointer;
		// job5 expects a preview as "1 0 3072 ...".
		events.add(event + " " + error + " " + x * y + " " + (diagnostic & diagnostics) + " " + user);
		// Reads x*y bytes, treating the frame as one byte per pixel.
		last = frame.getByteArray(0, x * y);
		if (event == GBMSAPI_JAVA_AE_ACQUISITION_END)
			end.countDown();
		// Pointer equality compares native addresses, so only the 43 pointer triggers the stop
		// from inside the callback.
		if (user.equals(stopper))
			gbms.GBMSAPI_StopAcquisition();
	};
	
	static void ok(int status)
	{
		assertEquals(0, status);
	}
	
	static void refused(int status)
	{
		assertNotEquals(0, status);
	}
	
	int start(Pointer user)
	{
		return gbms.GBMSAPI_StartAcquisition(0, 7, callback, user, 0, (byte) 0, (byte) 0);
	}
	
	void acquire() throws InterruptedException
	{
		ok(start(object));
		// Fails if the end event does not arrive within 10 seconds.
		assertTrue(end.await(10, TimeUnit.SECONDS));
		ok(gbms.GBMSAPI_StopAcquisition());
	}
	
	@Before
	public void select()
	{
		// Runs after the static unselected calls, which were made at class load before any
		// selection.
		ok(gbms.GBMSAPI_SetCurrentDevice((byte) 3, "MS1000-17"));
	}
	
	@Test
	public void job1ListsTheAttachedScanners()
	{
		GBMSAPI_JAVA_DeviceInfoStruct[] list = (GBMSAPI_JAVA_DeviceInfoStruct[]) new GBMSAPI_JAVA_DeviceInfoStruct().toArray(3);
		IntByReference count = new IntByReference();
		// The capacity is 3, but exactly two scanners are expected.
		ok(gbms.GBMSAPI_GetAttachedDeviceList(list, count, new IntByReference(3)));
		assertEquals("2 3 MS1000-17 6 DS40-02", count.getValue() + " " + list[0].DeviceName + " " + Native.toString(list[0].DeviceID)
				+ " " + list[1].DeviceName + " " + Native.toString(list[1].DeviceID));
	}
	
	@Test
	public void job2SelectsAnAttachedScannerOnly()
	{
		for (int status : unselected)
			refused(status);
		ByteByReference name = new ByteByReference();
		byte[] id = new byte[32];
		ok(gbms.GBMSAPI_SetCurrentDevice((byte) 6, "DS40-02"));
		// A name code that does not match the ID is refused and leaves 6 "DS40-02" selected, as
		// the read below shows.
		refused(gbms.GBMSAPI_SetCurrentDevice((byte) 3, "DS40-02"));
		ok(gbms.GBMSAPI_GetCurrentDevice(name, id));
		assertEquals("6 DS40-02", name.getValue() + " " + Native.toString(id));
	}
	
	@Test
	public void job3ReadsTheIdentityAndCapabilities()
	{
		ByteByReference major = new ByteByReference();
		byte[] info = new byte[64];
		char[] name = new char[64];
		IntByReference features = new IntByReference();
		ok(gbms.GBMSAPI_GetUnderlyingLibraryDllVersion(major, new ByteByReference(), new ByteByReference(), new ByteByReference(), info));
		ok(gbms.GBMSAPI_GetDeviceNameAndVersion(name));
		ok(gbms.GBMSAPI_GetDeviceFeatures(features));
		// Masking with two flags expects 1000 DPI set and rotation clear.
		assertEquals("4 GBMSAPI stand-in MS1000-17 v2.5 " + GBMSAPI_JAVA_DF_1000DPI_RESOLUTION, major.getValue() + " " + Native.toString(info) + " "
				+ Native.toString(name) + " " + (features.getValue() & (GBMSAPI_JAVA_DF_1000DPI_RESOLUTION | GBMSAPI_JAVA_DF_IMAGE_ROTATION)));
	}
	
	@Test
	public void job4SetsTheOptionsAndTheFrameRatePacesThePreview() throws Exception
	{
		DoubleByReference min = new DoubleByReference(), max = new DoubleByReference();
		ok(gbms.GBMSAPI_GetFrameRateRange(0, min, max, new DoubleByReference()));
		// Rates just outside the reported range are refused by both setters.
		refused(gbms.GBMSAPI_SetFrameRate(0, min.getValue() - 1));
		refused(gbms.GBMSAPI_SetFrameRateComplete(0, max.getValue() + 1));
		ok(gbms.GBMSAPI_SetFrameRateComplete(0, min.getValue()));
		long started = System.nanoTime();
		acquire();
		// N events give N-1 intervals, each allowed 900/min ms, 90% of the frame period; for
		// example, min 10 and 5 events need at least 4*90 = 360 ms.
		assertTrue((System.nanoTime() - started) / 1e6 >= (events.size() - 1) * 900 / min.getValue());
	}
	
	@Test
	public void job5DeliversThePreviewFramesThenTheEnd() throws Exception
	{
		acquire();
		String frame = " 0 3072 " + diagnostics + " " + object;
		int previews = events.size() - 1;
		// Every event before the last must be an identical preview record.
		assertEquals(Collections.nCopies(previews, GBMSAPI_JAVA_AE_PREVIEW_FRAME + frame), events.subList(0, previews));
		assertEquals(GBMSAPI_JAVA_AE_ACQUISITION_END + frame, events.get(previews));
	}
	
	@Test
	public void job5RefusesASecondStartAndSendsNoEventAfterAStop() throws Exception
	{
		ok(start(object));
		refused(start(object));
		ok(gbms.GBMSAPI_StopAcquisition());
		int count = events.size();
		// The callback stops after the first event, so exactly one record is added and end stays
		// closed.
		ok(start(stopper));
		assertFalse(end.await(1, TimeUnit.SECONDS));
		assertEquals(count + 1, events.size());
		ok(start(object));
		// After the preview stops, an end event must still come, with at most three records since
		// count: the stopper one plus two more.
		ok(gbms.GBMSAPI_ROLL_StopPreview());
		assertTrue(end.await(10, TimeUnit.SECONDS));
		assertTrue(events.size() - count <= 3);
		ok(gbms.GBMSAPI_StopAcquisition());
	}
	
	@Test
	public void job6DescribesTheFinishedAcquisition() throws Exception
	{
		IntByReference a = new IntByReference(), before = new IntByReference(), size = new IntByReference();
		PointerByReference type = new PointerByReference(), composite = new PointerByReference();
		ok(gbms.GBMSAPI_GetScannerStatistics(a, before));
		acquire();
		// The finalized image is expected to have exactly the size of the last frame.
		Memory image = new Memory(last.length);
		ok(gbms.GBMSAPI_ImageFinalization(image));
		ok(gbms.GBMSAPI_ROLL_GetCompositeImageInfo(a, type, composite, size, new ByteByReference(), new IntByReference()));
		assertArrayEquals(last, image.getByteArray(0, last.length));
		assertArrayEquals(last, composite.getValue().getByteArray(0, size.getValue()));
		assertEquals(7, type.getValue().getInt(0));
		ok(gbms.GBMSAPI_GetAutoCapturePhase(a));
		ok(gbms.GBMSAPI_GetScannerStatistics(new IntByReference(), size));
		// The auto-capture phase, reusing a, should equal the number of previews, and the
		// statistics second counter should rise by one.
		assertEquals(events.size() - 1 + " " + (before.getValue() + 1), a.getValue() + " " + size.getValue());
	}
	
	@Test
	public void job7KeepsUserDataWithinItsSize()
	{
		IntByReference size = new IntByReference();
		ok(gbms.GBMSAPI_GetUserDataSize(size));
		// Offset size-2 with length 2 ends exactly at the last byte, and offset+1 would run one
		// byte past it.
		int offset = size.getValue() - 2;
		byte[] data = { 8, 9 };
		ok(gbms.GBMSAPI_WriteUserData(offset, 2, data));
		ok(gbms.GBMSAPI_ReadUserData(offset, 2, data = new byte[2]));
		assertArrayEquals(new byte[] { 8, 9 }, data);
		refused(gbms.GBMSAPI_WriteUserData(offset + 1, 2, data));
		refused(gbms.GBMSAPI_ReadUserData(-1, 1, data));
	}
	
	@Test
	public void job8KeepsTheCalibrationImage()
	{
		IntByReference size = new IntByReference();
		ok(gbms.GBMSAPI_GetCalibrationImageSize(0, size, new IntByReference()));
		Memory image = new Memory(size.getValue()), back = new Memory(image.size());
		image.setMemory(0, image.size(), (byte) 7);
		ok(gbms.GBMSAPI_SetCalibrationImage(0, image));
		ok(gbms.GBMSAPI_GetCalibrationImage(0, back, size));
		// Compares against the size reported by the read, not the allocation.
		assertArrayEquals(image.getByteArray(0, (int) image.size()), back.getByteArray(0, size.getValue()));
	}
	
	@Test
	public void job9DrivesTheOperatorInterface()
	{
		ByteByReference pedal = new ByteByReference(), button = new ByteByReference();
		ok(gbms.GBMSAPI_Sound((byte) 1, (byte) 0, (byte) 2));
		ok(gbms.GBMSAPI_VUI_LCD_SetCustomerMessageOnStopScreen("Press again", (byte) 1));
		ok(gbms.GBMSAPI_CheckPedalState(pedal));
		ok(gbms.GBMSAPI_VUI_LCD_GetPressedButton(button));
		assertEquals("1 2", pedal.getValue() + " " + button.getValue());
	}
	
	@Test
	public void job10ConvertsEach2x2BlockToItsMean()
	{
		Memory source = new Memory(8), destination = new Memory(2);
		source.write(0, new byte[] { 10, 20, (byte) 200, (byte) 250, 30, 40, (byte) 220, (byte) 255 }, 0, 8);
		ok(gbms.GBMSAPI_ConvertImageFrom1000to500DPI(source, destination, 4, 2));
		// Width 4 and height 2 give two blocks: 10,20,30,40 average 25, and unsigned
		// 200,250,220,255 sum to 925, and 925/4 = 231.25 gives 231.
		assertArrayEquals(new byte[] { 25, (byte) 231 }, destination.getByteArray(0, 2));
		// An odd width of 3 and a height of 0 are both refused.
		refused(gbms.GBMSAPI_ConvertImageFrom1000to500DPI(source, destination, 3, 2));
		refused(gbms.GBMSAPI_ConvertImageFrom1000to500DPI(source, destination, 2, 0));
	}
}
