package FenraNo;

import static org.junit.Assert.*;

import FenraNo.GBMSAPI_JAVA_DLL_WRAPPER.GBMSAPI_Library;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import org.junit.Test;

/**
 * Runs in a JVM of its own (pom.xml), so no scanner is selected.
 */
public class GBMSAPI_JAVA_NoScannerTest
{
	@Test
	public void refusesScannerCallsUntilAnAttachedScannerIsSelected()
	{
		GBMSAPI_Library gbms = GBMSAPI_Library.INSTANCE;
		assertNotEquals(0, gbms.GBMSAPI_SetCurrentDevice((byte) 3, "DS40-02"));
		assertNotEquals(0, gbms.GBMSAPI_GetDeviceFeatures(new IntByReference()));
		assertNotEquals(0, gbms.GBMSAPI_StartAcquisition(0, 0, (e, r, f, x, y, d, o) -> fail(), null, 0, (byte) 0, (byte) 0));
		ByteByReference[] v = { new ByteByReference(), new ByteByReference(), new ByteByReference(), new ByteByReference() };
		byte[] info = new byte[64];
		assertEquals(0, gbms.GBMSAPI_GetUnderlyingLibraryDllVersion(v[0], v[1], v[2], v[3], info));
		assertEquals("4.7 3.9 GBMSAPI stand-in", v[0].getValue() + "." + v[1].getValue() + " " + v[2].getValue() + "." + v[3].getValue() + " " + Native.toString(info));
		assertEquals(0, gbms.GBMSAPI_ConvertImageFrom1000to500DPI(new Memory(4), new Memory(1), 2, 2));
	}
}
