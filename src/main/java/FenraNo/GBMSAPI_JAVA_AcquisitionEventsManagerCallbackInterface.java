package FenraNo;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

/**
 * Receives the acquisition events (GBMSAPI_JAVA_AcquisitionEvents) on the library's own thread;
 * UserDefinedParameters is the Object pointer given to GBMSAPI_StartAcquisition.
 */
public interface GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface extends Callback
{
	void invoke(int OccurredEventCode, int ErrorCode, Pointer FramePtr, int FrameSizeX, int FrameSizeY,
			int DiagnosticMessages, Pointer UserDefinedParameters);
}
