/*
 * Lists up to eight attached scanners, selects the first one, and prints its name and the names of
 * its feature bits. It then runs one acquisition. The callback prints each event and releases a
 * latch on the end event, so main waits until then before stopping. Last, it prints the byte size
 * reported for the composite image.
 */
import DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.*;
import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.*;
import FenraNo.GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface;
import FenraNo.GBMSAPI_JAVA_DLL_WRAPPER.GBMSAPI_Library;

import com.sun.jna.Native;
import com.sun.jna.ptr.*;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/** Lists, selects and queries a scanner, then acquires once. */
public class GBMSAPI_JAVA_Example
{
	/**
	 * Collects the names of the public fields of constants whose int value shares at least one bit
	 * with word, each preceded by a space; for example, word 5 with fields A=1, B=2, C=4 gives " A
	 * C". Fields are read with getInt(null), so they must be static ints.
	 */
	static String names(Class<?> constants, int word)
	{
		String names = "";
		for (Field f : constants.getFields())
			try
			{
				names += (word & f.getInt(null)) != 0 ? " " + f.getName() : "";
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		return names;
	}
	
	public static void main(String[] args) throws InterruptedException
	{
		GBMSAPI_Library gbms = GBMSAPI_Library.INSTANCE;
		// toArray(8) lays out eight structures in one contiguous block that the native call fills
		// in place.
		GBMSAPI_JAVA_DeviceInfoStruct[] list = (GBMSAPI_JAVA_DeviceInfoStruct[]) new GBMSAPI_JAVA_DeviceInfoStruct().toArray(8);
		IntByReference count = new IntByReference(), value = new IntByReference();
		// The third argument gives the capacity of list, and count receives how many entries were
		// filled.
		gbms.GBMSAPI_GetAttachedDeviceList(list, count, new IntByReference(list.length));
		for (int i = 0; i < count.getValue(); i++)
			System.out.println("Scanner " + list[i].DeviceName + " " + Native.toString(list[i].DeviceID));
		// Selection is attempted only when at least one scanner was listed, and a nonzero status
		// also ends the program.
		if (count.getValue() == 0 || gbms.GBMSAPI_SetCurrentDevice(list[0].DeviceName, Native.toString(list[0].DeviceID)) != 0)
			return;
		char[] name = new char[64];
		gbms.GBMSAPI_GetDeviceNameAndVersion(name);
		gbms.GBMSAPI_GetDeviceFeatures(value);
		System.out.println("Selected " + Native.toString(name) + ", features:" + names(GBMSAPI_JAVA_DeviceFeatures.class, value.getValue()));
		
		CountDownLatch end = new CountDownLatch(1);
		// The callback is invoked from native code, and only the end event releases main.
		GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface events = (event, error, frame, x, y, diagnostic, object) ->
		{
			System.out.println("Event " + event + ", " + x + "x" + y + " frame, diagnostic:" + names(GBMSAPI_JAVA_DiagnosticMessages.class, diagnostic));
			if (event == GBMSAPI_JAVA_AcquisitionEvents.GBMSAPI_JAVA_AE_ACQUISITION_END)
				end.countDown();
		};
		gbms.GBMSAPI_StartAcquisition(0, 0, events, null, 0, (byte) 0, (byte) 0);
		// Waits with no timeout, so main blocks until the end event arrives.
		end.await();
		gbms.GBMSAPI_StopAcquisition();
		// Keeps the callback strongly reachable until after the stop, so its native stub is not
		// released while native code may still call it.
		Reference.reachabilityFence(events);
		// Only the fourth output, the size, is used.
		gbms.GBMSAPI_ROLL_GetCompositeImageInfo(new IntByReference(), new PointerByReference(), new PointerByReference(), value,
				new ByteByReference(), new IntByReference());
		System.out.println("Final image: " + value.getValue() + " bytes");
	}
}
