package FenraNo;

import static DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.GBMSAPI_JAVA_AcquisitionEvents.*;
import static DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.GBMSAPI_JAVA_DiagnosticMessages.*;
import static org.junit.Assert.*;

import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceFeatures;
import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceInfoStruct;
import FenraNo.GBMSAPI_JAVA_DLL_WRAPPER.GBMSAPI_Library;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;

/**
 * The ten jobs against the stand-in, with GBMSAPI_STUB_DEVICES=3:MS1000-17,6:DS40-02 and
 * GBMSAPI_STUB_DIAGNOSTIC=0x80000008 (pom.xml).
 */
public class GBMSAPI_JAVA_DLL_WRAPPERTest
{
	GBMSAPI_Library gbms = GBMSAPI_Library.INSTANCE;
	Pointer object = new Pointer(42);
	List<int[]> events = new CopyOnWriteArrayList<>();
	List<byte[]> frames = new CopyOnWriteArrayList<>();
	CountDownLatch end = new CountDownLatch(1);
	GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface callback = (event, error, frame, x, y, diagnostic, user) ->
	{
		events.add(new int[] { event, error, x * y, diagnostic, user.equals(object) ? 1 : 0, (int) (System.nanoTime() / 1000000) });
		frames.add(frame.getByteArray(0, x * y));
		if (event == GBMSAPI_JAVA_AE_ACQUISITION_END)
			end.countDown();
	};
	
	static void ok(int status)
	{
		assertEquals(0, status);
	}
	
	static void refused(int status)
	{
		assertNotEquals(0, status);
	}
	
	int start(int imageType, GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface events)
	{
		return gbms.GBMSAPI_StartAcquisition(0, imageType, events, object, 0, (byte) 0, (byte) 0);
	}
	
	void acquire(int imageType) throws InterruptedException
	{
		ok(start(imageType, callback));
		assertTrue(end.await(10, TimeUnit.SECONDS));
		ok(gbms.GBMSAPI_StopAcquisition());
	}
	
	@Before
	public void select()
	{
		ok(gbms.GBMSAPI_SetCurrentDevice((byte) 3, "MS1000-17"));
	}
	
	@Test
	public void job1ListsTheAttachedScanners()
	{
		GBMSAPI_JAVA_DeviceInfoStruct[] list = (GBMSAPI_JAVA_DeviceInfoStruct[]) new GBMSAPI_JAVA_DeviceInfoStruct().toArray(3);
		IntByReference count = new IntByReference();
		ok(gbms.GBMSAPI_GetAttachedDeviceList(list, count, new IntByReference(3)));
		assertEquals(2, count.getValue());
		assertEquals("3 MS1000-17 6 DS40-02", list[0].DeviceName + " " + Native.toString(list[0].DeviceID) + " " + list[1].DeviceName + " " + Native.toString(list[1].DeviceID));
		ok(gbms.GBMSAPI_GetAttachedDeviceList(list, count, new IntByReference(1)));
		assertEquals(1, count.getValue());
	}
	
	@Test
	public void job2SelectsAnAttachedScannerOnly()
	{
		ByteByReference name = new ByteByReference();
		byte[] id = new byte[GBMSAPI_JAVA_DeviceInfoStruct.GBMSAPI_JAVA_MAX_DEVICE_ID_LEN];
		ok(gbms.GBMSAPI_SetCurrentDevice((byte) 6, "DS40-02"));
		refused(gbms.GBMSAPI_SetCurrentDevice((byte) 3, "DS40-02"));
		refused(gbms.GBMSAPI_SetCurrentDevice((byte) 6, "DS40-99"));
		ok(gbms.GBMSAPI_GetCurrentDevice(name, id));
		assertEquals("6 DS40-02", name.getValue() + " " + Native.toString(id));
	}
	
	@Test
	public void job3ReadsTheIdentityAndCapabilities()
	{
		char[] name = new char[64];
		ok(gbms.GBMSAPI_GetDeviceNameAndVersion(name));
		assertEquals("MS1000-17 v2.5", Native.toString(name));
		IntByReference a = new IntByReference(), b = new IntByReference();
		ok(gbms.GBMSAPI_GetDeviceFeatures(a));
		assertNotEquals(0, a.getValue() & GBMSAPI_JAVA_DeviceFeatures.GBMSAPI_JAVA_DF_1000DPI_RESOLUTION);
		assertEquals(0, a.getValue() & GBMSAPI_JAVA_DeviceFeatures.GBMSAPI_JAVA_DF_IMAGE_ROTATION);
		ok(gbms.GBMSAPI_GetImageSize(0, 0, 0, a, b));
		assertEquals("4000 6000", a.getValue() + " " + b.getValue());
		DoubleByReference min = new DoubleByReference(), max = new DoubleByReference(), step = new DoubleByReference();
		ok(gbms.GBMSAPI_GetFrameRateRange(0, min, max, step));
		assertEquals("5.0 50.0 0.5", min.getValue() + " " + max.getValue() + " " + step.getValue());
	}
	
	@Test
	public void job4SetsTheOptionsAndTheFrameRatePacesThePreview() throws Exception
	{
		ok(gbms.GBMSAPI_SetClippingRegionSize(400, 500));
		ok(gbms.GBMSAPI_ROLL_SetArtefactCleaningDepth((byte) 3));
		DoubleByReference min = new DoubleByReference(), max = new DoubleByReference();
		ok(gbms.GBMSAPI_GetFrameRateRange(0, min, max, new DoubleByReference()));
		refused(gbms.GBMSAPI_SetFrameRate(0, min.getValue() - 1));
		refused(gbms.GBMSAPI_SetFrameRateComplete(0, max.getValue() + 1));
		ok(gbms.GBMSAPI_SetFrameRate(0, max.getValue()));
		ok(gbms.GBMSAPI_SetFrameRateComplete(0, min.getValue()));
		acquire(0);
		int previews = events.size() - 1, elapsed = events.get(previews)[5] - events.get(0)[5];
		assertTrue(elapsed + " ms", elapsed >= previews * 900 / min.getValue());
	}
	
	@Test
	public void job5DeliversThePreviewFramesThenTheEnd() throws Exception
	{
		acquire(0);
		assertTrue(events.size() > 2);
		for (int i = 0; i < events.size(); i++)
		{
			int[] e = events.get(i);
			assertEquals(i < events.size() - 1 ? GBMSAPI_JAVA_AE_PREVIEW_FRAME : GBMSAPI_JAVA_AE_ACQUISITION_END, e[0]);
			assertEquals(GBMSAPI_JAVA_DM_FLAT_FINGER_SLIDING | GBMSAPI_JAVA_DM_VSROLL_ROLL_DIRECTION_LEFT,
					e[3] & (GBMSAPI_JAVA_DM_FLAT_FINGER_SLIDING | GBMSAPI_JAVA_DM_VSROLL_ROLL_DIRECTION_LEFT | GBMSAPI_JAVA_DM_SCANNER_FAILURE));
			assertEquals("0 3072 1", e[1] + " " + e[2] + " " + e[4]);
		}
		assertFalse(java.util.Arrays.equals(frames.get(0), frames.get(1)));
	}
	
	@Test
	public void job6DescribesTheFinishedAcquisition() throws Exception
	{
		IntByReference a = new IntByReference(), before = new IntByReference(), after = new IntByReference();
		Memory image = new Memory(3072);
		refused(gbms.GBMSAPI_ImageFinalization(image));
		ok(gbms.GBMSAPI_GetScannerStatistics(a, before));
		acquire(7);
		byte[] last = frames.get(frames.size() - 2);
		assertArrayEquals(last, frames.get(frames.size() - 1));
		ok(gbms.GBMSAPI_ImageFinalization(image));
		assertArrayEquals(last, image.getByteArray(0, last.length));
		IntByReference size = new IntByReference();
		PointerByReference type = new PointerByReference(), composite = new PointerByReference();
		ByteByReference quality = new ByteByReference();
		ok(gbms.GBMSAPI_ROLL_GetCompositeImageInfo(a, type, composite, size, quality, new IntByReference()));
		assertEquals("500 7 77", a.getValue() + " " + type.getValue().getInt(0) + " " + quality.getValue());
		assertArrayEquals(last, composite.getValue().getByteArray(0, size.getValue()));
		ok(gbms.GBMSAPI_GetAutoCapturePhase(a));
		assertEquals(frames.size() - 1, a.getValue());
		ok(gbms.GBMSAPI_GetScannerStatistics(a, after));
		assertEquals(before.getValue() + 1, after.getValue());
	}
	
	@Test
	public void job5RefusesASecondStartAndSendsNoEventAfterAStop() throws Exception
	{
		ok(start(0, callback));
		refused(start(0, callback));
		ok(gbms.GBMSAPI_StopAcquisition());
		int count = events.size();
		CountDownLatch calls = new CountDownLatch(2);
		ok(start(0, (event, error, frame, x, y, diagnostic, user) ->
		{
			calls.countDown();
			gbms.GBMSAPI_StopAcquisition();
		}));
		assertFalse(calls.await(1, TimeUnit.SECONDS));
		assertEquals(1, calls.getCount());
		assertEquals(count, events.size());
		ok(start(0, callback));
		ok(gbms.GBMSAPI_ROLL_StopPreview());
		assertTrue(end.await(10, TimeUnit.SECONDS));
		assertTrue(events.size() - count <= 2);
	}
	
	@Test
	public void job7KeepsUserDataWithinItsSize()
	{
		IntByReference size = new IntByReference();
		ok(gbms.GBMSAPI_GetUserDataSize(size));
		int last = size.getValue() - 2;
		ok(gbms.GBMSAPI_WriteUserData(0, 3, new byte[] { 1, 2, 3 }));
		ok(gbms.GBMSAPI_WriteUserData(last, 2, new byte[] { 8, 9 }));
		byte[] data = new byte[2];
		ok(gbms.GBMSAPI_ReadUserData(1, 2, data));
		assertArrayEquals(new byte[] { 2, 3 }, data);
		ok(gbms.GBMSAPI_ReadUserData(last, 2, data));
		assertArrayEquals(new byte[] { 8, 9 }, data);
		refused(gbms.GBMSAPI_WriteUserData(last + 1, 2, data));
		refused(gbms.GBMSAPI_ReadUserData(-1, 1, data));
		refused(gbms.GBMSAPI_ReadUserData(0, -1, data));
	}
	
	@Test
	public void job8KeepsTheCalibrationImage()
	{
		IntByReference size = new IntByReference(), backSize = new IntByReference();
		ok(gbms.GBMSAPI_GetCalibrationImageSize(0, size, new IntByReference()));
		Memory image = new Memory(size.getValue()), back = new Memory(size.getValue());
		for (int i = 0; i < image.size(); i++)
			image.setByte(i, (byte) (i * 7));
		ok(gbms.GBMSAPI_SetCalibrationImage(0, image));
		ok(gbms.GBMSAPI_GetCalibrationImage(0, back, backSize));
		assertEquals(size.getValue(), backSize.getValue());
		assertArrayEquals(image.getByteArray(0, size.getValue()), back.getByteArray(0, size.getValue()));
	}
	
	@Test
	public void job9DrivesTheOperatorInterface()
	{
		ok(gbms.GBMSAPI_Sound((byte) 1, (byte) 0, (byte) 2));
		ok(gbms.GBMSAPI_SetFingerIndicatorVUIState(5, 1, 3));
		ok(gbms.GBMSAPI_VUI_LCD_SetCustomerMessageOnStopScreen("Press again", (byte) 1));
		ok(gbms.GBMSAPI_VUI_LCD_SetSegmentationOnStopScreen((byte) 1, (byte) 10, (byte) 20, (byte) 30));
		ByteByReference pedal = new ByteByReference(), button = new ByteByReference();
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
		assertArrayEquals(new byte[] { 25, (byte) 231 }, destination.getByteArray(0, 2));
		refused(gbms.GBMSAPI_ConvertImageFrom1000to500DPI(source, destination, 3, 2));
		refused(gbms.GBMSAPI_ConvertImageFrom1000to500DPI(source, destination, 2, 0));
	}
}
