/*
 * Maps the native GBMSAPI library into Java through JNA: the nested interface's INSTANCE is bound
 * to the library when the interface is first initialized, and each declared method calls the
 * exported function of the same name. Every function returns an int status code. Results come back
 * through ByReference out-parameters, read with getValue() after the call, and through
 * caller-allocated arrays that JNA copies to native memory and back.
 */
package FenraNo;

import DaldeTec.GBMSAPI_JAVA_DeviceCharacteristicsDefines.GBMSAPI_JAVA_DeviceInfoStruct;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Holds only the nested interface; callers use GBMSAPI_Library.INSTANCE and never create this
 * class.
 */
public class GBMSAPI_JAVA_DLL_WRAPPER
{
	public static interface GBMSAPI_Library extends Library
	{
		/**
		 * JNA resolves "GBMSAPI" with the platform's naming rule (GBMSAPI.dll on Windows,
		 * libGBMSAPI.so on Linux); if no such library is found, initializing the interface throws
		 * UnsatisfiedLinkError.
		 */
		GBMSAPI_Library INSTANCE = Native.loadLibrary("GBMSAPI", GBMSAPI_Library.class);
		
		/**
		 * DeviceList is filled in place, and the count and list size come back through the two
		 * IntByReference arguments.
		 */
		int GBMSAPI_GetAttachedDeviceList( GBMSAPI_JAVA_DeviceInfoStruct[] DeviceList,
				   IntByReference DeviceCount,
				   IntByReference DeviceListSize);                                               
				   
		/**
		 * JNA converts ID to a NUL-terminated native string and passes the boxed Byte as an 8-bit
		 * value.
		 */
		int GBMSAPI_SetCurrentDevice(Byte Name, String ID);
		/**
		 * No buffer length is passed, so the caller must size ID large enough for the native side;
		 * JNA copies the array back into Java after the call.
		 */
		int GBMSAPI_GetCurrentDevice( ByteByReference Name, byte[] ID);
		int GBMSAPI_GetScannableTypes( IntByReference ScannableTypes);    
		int GBMSAPI_GetDeviceFeatures( IntByReference DeviceFeatures); 
		int GBMSAPI_GetSupportedScanOptions( IntByReference     ScanOptions);  
		int GBMSAPI_GetOptionalExternalEquipment( IntByReference    ExternalEquipment);
		int GBMSAPI_GetAvailableImageInfo( int                       ImageType,
		                           		   IntByReference     ImageInfo);
		/**
		 * The first three ints are inputs, and the two IntByReference arguments receive the
		 * resulting sizes.
		 */
		int GBMSAPI_GetImageSize( int                       ImageType,
	                         	  int                       SettedSize,
	                         	  int                       MaxAllowedSettedSize,
	                         	  IntByReference     SettedImageSize,
	                         	  IntByReference     MaxAllowedSettedImageSize);   
		int GBMSAPI_GetCalibrationImageSize( int             ImageType,
                                IntByReference     Size,
                                IntByReference Extra);
		int GBMSAPI_GetMaxImageSize( IntByReference FingerprintImageSize,
		                       IntByReference PalmImageSize);
		int GBMSAPI_SetSelectImageTimeout( int Value);
		int GBMSAPI_SetLowerHalfPalmCompletenessThreshold( byte Value   );
		/**
		 * The boxed Double is passed to native code as a double.
		 */
		int GBMSAPI_SetFrameRate( int                     DeviceIndex, 
                          Double                   FrameRate);
		/**
		 * The three DoubleByReference arguments receive the minimum, maximum and step, so valid
		 * rates are Min + k × Step up to Max.
		 */
		int GBMSAPI_GetFrameRateRange( int                      DeviceIndex,
		                       DoubleByReference    MinFrameRate,
		                       DoubleByReference    MaxFrameRate,
		                       DoubleByReference    StepFrameRate);
		int GBMSAPI_SetFrameRateComplete( int     DeviceIndex,
		                          Double  FrameRate);
		
		int GBMSAPI_EnableManualLEDControl( int State);                          
		int GBMSAPI_SetImageRotation( int Angle);   
		
		/**
		 * JNA turns EventsCallback into a native function pointer; the caller must keep a strong
		 * reference to the callback object while acquisition runs, or it may be garbage-collected
		 * while native code still calls it.
		 */
		int GBMSAPI_StartAcquisition( int ProcessesToPerform,
                                     int ImageType,
                                     GBMSAPI_JAVA_AcquisitionEventsManagerCallbackInterface    EventsCallback,
                                     Pointer  Object,
                                     int Timeout,
                                     byte Pedal,
                                     byte EnableLCD);
		int GBMSAPI_StopAcquisition();
		int GBMSAPI_ROLL_StopPreview();
		
		int GBMSAPI_SetClippingRegionSize( int     Size, 
					  int MaxAllowedSize);                            
		int GBMSAPI_VUI_LED_BlinkDuringAcquisition( int BlinkCount);
		int GBMSAPI_ROLL_SetPreviewTimeout( int Value ); 
		int GBMSAPI_ROLL_SetArtefactCleaningDepth( byte Value);
		int GBMSAPI_GetAutoCapturePhase(IntByReference     Phase);
		int GBMSAPI_SetAutoCaptureBlocking( int  Block);
		int GBMSAPI_GetFingerprintContrast(ByteByReference  EffectiveContrast);
		
		int GBMSAPI_GetFingerprintSize( IntByReference EffectiveSize);
		int GBMSAPI_GetLowerHalfPalmCompleteness( ByteByReference EffectiveCompleteness);
		int GBMSAPI_GetClippingRegionPosition( IntByReference EffectiveMinX,
		                               IntByReference EffectiveMaxX,
		                               IntByReference EffectiveMinY,  
		                               IntByReference EffectiveMaxY); 
		/**
		 * LatentImage must point to native memory, such as a JNA Memory block, that the caller
		 * allocates and keeps alive for the call.
		 */
		int GBMSAPI_ImageFinalization( Pointer LatentImage);                       
		
		/**
		 * Image receives a native pointer; read the bytes with getValue().getByteArray(0,
		 * SizeOfImage.getValue()) after the call.
		 */
		int GBMSAPI_ROLL_GetCompositeImageInfo(IntByReference     DPI,
                                      PointerByReference     ImageType, 
                                      PointerByReference  Image, 
                                      IntByReference     SizeOfImage, 
                                      ByteByReference    RollQuality,                                
                                      IntByReference  RollArtefact);                         
               
		int GBMSAPI_GetFrameStatistic( IntByReference UnderExposedFrames,
                               IntByReference OverExposedFrames);   
        
		int GBMSAPI_GetUserDataSize( IntByReference Space);
		/**
		 * Data must hold at least Count bytes; JNA copies the whole array back after the call, so
		 * the bytes read land in Data.
		 */
		int GBMSAPI_ReadUserData (int Offset, int Count, byte[] Data);
		/**
		 * JNA copies Data to native memory before the call, and Count limits how much of it the
		 * native side uses.
		 */
		int GBMSAPI_WriteUserData(int Offset, int Count, byte[] Data);
		
		int GBMSAPI_SetCalibrationImage( int   ImageFormat,
		                           Pointer Image);
		int GBMSAPI_GetCalibrationImage( int   ImageFormat,
		                           Pointer Image,
		                           IntByReference ImageSize);                       
		/**
		 * InfoStr is a caller-sized buffer; Native.toString(InfoStr) decodes it up to the first
		 * zero byte.
		 */
		int GBMSAPI_GetUnderlyingLibraryDllVersion(ByteByReference VerMaj, ByteByReference VerMin, ByteByReference MinVerMaj, ByteByReference MinVerMin, byte[] InfoStr );
		/**
		 * JNA maps char[] to a wchar_t buffer, so the name comes back as wide characters;
		 * Native.toString(char[]) stops at the first zero char.
		 */
		int GBMSAPI_GetDeviceNameAndVersion(char[] name);
		int GBMSAPI_GetUSBErrorCode(IntByReference ErrorCode);
		int GBMSAPI_GetScannerStatistics(IntByReference Statistic,  IntByReference Counter);
		int GBMSAPI_Sound(byte softsound, byte   beeplong, byte uicol);
		int GBMSAPI_SetFingerIndicatorVUIState( int    IntVal,int Color, int volume);
		int GBMSAPI_CheckPedalState(ByteByReference  PedalState);                                
		
		int GBMSAPI_VUI_LCD_SetLogoScreen();                   
		int GBMSAPI_VUI_LCD_SetScannedObject(int ImageType);
		int GBMSAPI_VUI_LCD_SetPreloadedMessageOnStopScreen(byte MessageIndex, byte MessageCoupleType );
		/**
		 * JNA converts Message to a NUL-terminated native string in the default encoding.
		 */
		int GBMSAPI_VUI_LCD_SetCustomerMessageOnStopScreen(String Message, byte MessageType);
		int GBMSAPI_VUI_LCD_EnableOKButtonOnStopScreen();                        
		int GBMSAPI_VUI_LCD_SetQualityOnStopScreen(byte Quality);
		int GBMSAPI_VUI_LCD_SetArtefactOnStopScreen(int LogoId);
		int GBMSAPI_VUI_LCD_SetQualityLimitOnStopScreen(byte Limit, byte ShowLimit);
		int GBMSAPI_VUI_LCD_SetArtefactLimitOnStopScreen(int Limit, byte ShowLimit);
		int GBMSAPI_VUI_LCD_SetSegmentationOnStopScreen( byte SegmentationPreview, byte SegmentationLeft, byte SegmentationTop, byte SegmentationRight);
		int GBMSAPI_VUI_LCD_EnableStartButtonOnLogoScreen();                     
		int GBMSAPI_VUI_LCD_GetPressedButton( ByteByReference  PressedButton);
		int GBMSAPI_VUI_LCD_SetContrastValueOnAcquisitionScreen( byte Contrast);
		int GBMSAPI_VUI_LCD_SetCompletenessValueOnAcquisitionScreen(  byte Completeness );
		int GBMSAPI_VUI_LCD_SetContrastValueOnStopScreen( byte Contrast);
		int GBMSAPI_VUI_LCD_SetCompletenessValueOnStopScreen( byte Completeness  );
		int GBMSAPI_VUI_LCD_SetContrastLimitOnStopScreen( byte ContrastLimit);
		int GBMSAPI_VUI_LCD_SetCompletenessLimitOnStopScreen( byte CompletenessLimit );
		
		/**
		 * Source and Destination are native buffers the caller allocates; Width and Height
		 * describe the source image.
		 */
		int GBMSAPI_ConvertImageFrom1000to500DPI( Pointer Source, Pointer Destination, int Width, int Height);
	}                                  
}
