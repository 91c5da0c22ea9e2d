/*
 * Declares the signature native code calls once for each acquisition event.
 */
package FenraNo;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

/**
 * UserDefinedParameters is the Object given to GBMSAPI_StartAcquisition.
 */
public interface GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface extends Callback
{
	void invoke(int OccurredEventCode, int ErrorCode, Pointer FramePtr, int FrameSizeX, int FrameSizeY,
			int DiagnosticMessages, Pointer UserDefinedParameters);
}
