package DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines;

import com.sun.jna.Structure;

/**
 * One attached scanner: its GBMSAPI_JAVA_DeviceName code and its NUL-terminated ID.
 */
@Structure.FieldOrder({ "DeviceName", "DeviceID" })
public class GBMSAPI_JAVA_DeviceInfoStruct extends Structure
{
	static public int GBMSAPI_JAVA_MAX_DEVICE_ID_LEN	= 32;
	
	public byte DeviceName;
	public byte[] DeviceID = new byte[GBMSAPI_JAVA_MAX_DEVICE_ID_LEN];
}
