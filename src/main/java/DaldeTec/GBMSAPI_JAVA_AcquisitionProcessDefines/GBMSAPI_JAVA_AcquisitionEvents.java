package DaldeTec.GBMSAPI_JAVA_AcquisitionProcessDefines;

/**
 * Distinct event codes passed to the acquisition callback; compare for equality.
 */
public class GBMSAPI_JAVA_AcquisitionEvents
{
	static public int GBMSAPI_JAVA_AE_PREVIEW_FRAME		= 1;
	static public int GBMSAPI_JAVA_AE_ACQUISITION_END	= 2;
}
