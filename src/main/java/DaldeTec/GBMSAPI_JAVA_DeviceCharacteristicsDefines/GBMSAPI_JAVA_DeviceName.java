/*
 * Device model codes as boxed Byte values 0x01 through 0x0B: sequential identifiers rather than
 * bit flags, so compare whole values instead of masking.
 */
package DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines;

public class GBMSAPI_JAVA_DeviceName 
{
	/**
	 * Byte is the same boxed type that GBMSAPI_SetCurrentDevice takes for its Name argument.
	 */
	static public Byte GBMSAPI_JAVA_DN_DS84		= 0x01;
	static public Byte GBMSAPI_JAVA_DN_MS500	= 0x02;
	static public Byte GBMSAPI_JAVA_DN_MS1000	= 0x03;
	static public Byte GBMSAPI_JAVA_DN_VS3 		= 0x04;
	static public Byte GBMSAPI_JAVA_DN_PS2		= 0x05;
	static public Byte GBMSAPI_JAVA_DN_DS40		= 0x06;
	static public Byte GBMSAPI_JAVA_DN_DS26		= 0x07;
	static public Byte GBMSAPI_JAVA_DN_MC500	= 0x08;
	static public Byte GBMSAPI_JAVA_DN_MSC500	= 0x09;
	static public Byte GBMSAPI_JAVA_DN_DS40I	= 0x0A;
	static public Byte GBMSAPI_JAVA_DN_DS84C	= 0x0B;
}
