/*
 * Single-bit capability flags, 0x01 through 0x40, one per feature, so an int feature mask is
 * tested flag by flag with a bitwise AND.
 */
package DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines;

public class GBMSAPI_JAVA_DeviceFeatures 
{
	static public int GBMSAPI_JAVA_DF_MULTIPLE_USB_CONNECTIONS_ALLOWED	= 0x00000001;
	static public int GBMSAPI_JAVA_DF_AUTO_CAPTURE_BLOCKING				= 0x00000002;
	static public int GBMSAPI_JAVA_DF_1000DPI_RESOLUTION				= 0x00000004;
	static public int GBMSAPI_JAVA_DF_IMAGE_ROTATION					= 0x00000008;
	static public int GBMSAPI_JAVA_DF_PERMANENT_USER_DATA_STORAGE		= 0x00000010;
	static public int GBMSAPI_JAVA_DF_FRAME_RATE_SETTING				= 0x00000020;
	static public int GBMSAPI_JAVA_DF_FW_INFO_RETRIEVE					= 0x00000040;
}
