/*
 * Bit-flag constants for diagnostic conditions: each value sets exactly one bit, so several
 * conditions can be combined in one int with a bitwise OR and tested one by one with a bitwise
 * AND, for example (mask & GBMSAPI_JAVA_DM_FLAT_FINGER_SLIDING) != 0.
 */
package DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines;

public class GBMSAPI_JAVA_DiagnosticMessages
{
	/**
	 * The lowest nine bits, 0x00000001 through 0x00000100, hold the FLAT_FINGER and general flags;
	 * the ROLL flags below start at 0x00020000, so bits 0x00000200 through 0x00010000 carry no
	 * named flag here.
	 */
	static public int GBMSAPI_JAVA_DM_SCANNER_SURFACE_NOT_NORMA			= 0x00000001;
	static public int GBMSAPI_JAVA_DM_SCANNER_FAILURE					= 0x00000002;
	static public int GBMSAPI_JAVA_DM_COMPOSITION_SLOW					= 0x00000004;
	static public int GBMSAPI_JAVA_DM_FLAT_FINGER_SLIDING				= 0x00000008;
	static public int GBMSAPI_JAVA_DM_EXT_LIGHT_TOO_STRONG				= 0x00000010;
	static public int GBMSAPI_JAVA_DM_FLAT_FINGER_OUT_OF_REGION_LEFT	= 0x00000020;
	static public int GBMSAPI_JAVA_DM_FLAT_FINGER_OUT_OF_REGION_RIGHT	= 0x00000040;
	static public int GBMSAPI_JAVA_DM_FLAT_FINGER_OUT_OF_REGION_TOP		= 0x00000080;
	static public int GBMSAPI_JAVA_DM_FLAT_FINGER_DISPLACED_DOWN		= 0x00000100;
	
	static public int GBMSAPI_JAVA_DM_VSROLL_IMPROPER_ROLL				= 0x00020000;
	static public int GBMSAPI_JAVA_DM_VSROLL_TOO_FAST_ROLL				= 0x00040000;
	static public int GBMSAPI_JAVA_DM_VSROLL_TOO_NARROW_ROLL			= 0x00080000;
	static public int GBMSAPI_JAVA_DM_VSROLL_OUTSIDE_BORDER_LEFT		= 0x00100000;
	static public int GBMSAPI_JAVA_DM_VSROLL_OUTSIDE_BORDER_RIGHT		= 0x00200000;
	static public int GBMSAPI_JAVA_DM_VSROLL_OUTSIDE_BORDER_TOP			= 0x00400000;
	static public int GBMSAPI_JAVA_DM_VSROLL_DISPLACED_DOWN				= 0x00800000;
	static public int GBMSAPI_JAVA_DM_VSROLL_ROLL_DIRECTION_RIGHT		= 0x40000000;
	/**
	 * 0x80000000 does not fit in a positive Java int, so this field equals Integer.MIN_VALUE;
	 * compare it with a bitwise AND, not with a greater-than test.
	 */
	static public int GBMSAPI_JAVA_DM_VSROLL_ROLL_DIRECTION_LEFT		= 0x80000000;
}
