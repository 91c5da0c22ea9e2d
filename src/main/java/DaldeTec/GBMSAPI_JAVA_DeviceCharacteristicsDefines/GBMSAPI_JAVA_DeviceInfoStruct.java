package DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines;

import com.sun.jna.Structure;

/**
 * One scanner: its GBMSAPI_JAVA_DeviceName code and its ID, NUL-terminated in 32 bytes.
 */
@Structure.FieldOrder({ "DeviceName", "DeviceID" })
public class GBMSAPI_JAVA_DeviceInfoStruct extends Structure
{
	public byte DeviceName;
	public byte[] DeviceID = new byte[32];
}
