import DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.GBMSAPI_JAVA_AcquisitionEvents;
import DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines.GBMSAPI_JAVA_DiagnosticMessages;
import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceFeatures;
import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceInfoStruct;
import FenraNo.GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface;
import FenraNo.GBMSAPI_JAVA_DLL_WRAPPER.GBMSAPI_Library;

import com.sun.jna.Native;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/**
 * Lists the attached scanners, selects the first, prints what it is and can do, then acquires once.
 */
public class GBMSAPI_JAVA_Example
{
	/**
	 * The names of the single-bit constants set in word.
	 */
	static String names(Class<?> constants, int word)
	{
		String names = "";
		for (Field f : constants.getFields())
			try
			{
				if ((word & f.getInt(null)) != 0)
					names += " " + f.getName();
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		return names;
	}
	
	public static void main(String[] args) throws Exception
	{
		GBMSAPI_Library gbms = GBMSAPI_Library.INSTANCE;
		GBMSAPI_JAVA_DeviceInfoStruct[] list = (GBMSAPI_JAVA_DeviceInfoStruct[]) new GBMSAPI_JAVA_DeviceInfoStruct().toArray(8);
		IntByReference count = new IntByReference(), size = new IntByReference(list.length);
		gbms.GBMSAPI_GetAttachedDeviceList(list, count, size);
		for (int i = 0; i < count.getValue(); i++)
			System.out.println("Scanner " + list[i].DeviceName + " " + Native.toString(list[i].DeviceID));
		if (count.getValue() == 0 || gbms.GBMSAPI_SetCurrentDevice(list[0].DeviceName, Native.toString(list[0].DeviceID)) != 0)
			return;
		char[] name = new char[64];
		IntByReference features = new IntByReference();
		gbms.GBMSAPI_GetDeviceNameAndVersion(name);
		gbms.GBMSAPI_GetDeviceFeatures(features);
		System.out.println("Selected " + Native.toString(name) + ", features:" + names(GBMSAPI_JAVA_DeviceFeatures.class, features.getValue()));
		
		CountDownLatch end = new CountDownLatch(1);
		GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface events = (event, error, frame, x, y, diagnostic, object) ->
		{
			System.out.println("Event " + event + ", " + x + "x" + y + " frame, diagnostic:" + names(GBMSAPI_JAVA_DiagnosticMessages.class, diagnostic));
			if (event == GBMSAPI_JAVA_AcquisitionEvents.GBMSAPI_JAVA_AE_ACQUISITION_END)
				end.countDown();
		};
		gbms.GBMSAPI_StartAcquisition(0, 0, events, null, 0, (byte) 0, (byte) 0);
		end.await();
		gbms.GBMSAPI_StopAcquisition();
		IntByReference imageSize = new IntByReference();
		gbms.GBMSAPI_ROLL_GetCompositeImageInfo(new IntByReference(), new PointerByReference(), new PointerByReference(), imageSize,
				new ByteByReference(), new IntByReference());
		System.out.println("Final image: " + imageSize.getValue() + " bytes");
	}
}
