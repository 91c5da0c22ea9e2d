/*
 * Stand-in for the native GBMSAPI library and its scanner, which can't be had here: it simulates a
 * scanner so that the binding runs (see README.md). Status: 0 done, 1 refused.
 */
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* Fixed readings of the simulated scanner */
enum { VER_MAJ = 4, VER_MIN = 7, MIN_VER_MAJ = 3, MIN_VER_MIN = 9, DEV_VER_MAJ = 2, DEV_VER_MIN = 5, FEATURES = 0x25,
	SCANNABLE_TYPES = 0x0F, SCAN_OPTIONS = 0x30, EQUIPMENT = 0x41, IMAGE_INFO = 0x102, IMAGE_SIZE = 4000, MAX_IMAGE_SIZE = 6000,
	MAX_FINGERPRINT_SIZE = 20000, MAX_PALM_SIZE = 40000, CONTRAST = 201, FINGERPRINT_SIZE = 17000, COMPLETENESS = 87,
	CLIP_MIN_X = 21, CLIP_MAX_X = 301, CLIP_MIN_Y = 31, CLIP_MAX_Y = 401, UNDER_EXPOSED = 15, OVER_EXPOSED = 16,
	ROLL_QUALITY = 77, ROLL_ARTEFACT = 0x200, DPI = 500, CALIBRATION_EXTRA = 0, USB_ERROR = 19, STATISTIC = 24, PEDAL = 1,
	PRESSED_BUTTON = 2, USER_DATA_SIZE = 64 };
static const double MIN_RATE = 5, MAX_RATE = 50, STEP_RATE = 0.5;
static const char INFO[] = "GBMSAPI stand-in";

/* An acquisition: FRAMES preview frames of FW x FH bytes, then the end event */
enum { FW = 64, FH = 48, FRAMES = 5, PREVIEW_FRAME = 1, ACQUISITION_END = 2, ID_LEN = 32, MAX_DEVICES = 16 };

typedef unsigned char u8;
typedef struct { u8 DeviceName; char DeviceID[ID_LEN]; } DeviceInfo;
typedef void (*Callback)(int, int, void *, int, int, int, void *);

static DeviceInfo cur;
static int sel, running, stopping, endNow, ended, frames, acquisitions, imageType, diag;
static double frameRate = 25;
static Callback callback;
static void *object;
static pthread_t thread;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t done = PTHREAD_COND_INITIALIZER;
static u8 frame[FW * FH], calibration[FW * FH], userData[USER_DATA_SIZE];

#define SEL if (!sel) return 1;
#define GET(...) { SEL __VA_ARGS__; return 0; }
#define SET(fmt, ...) { SEL fprintf(stderr, "%s" fmt "\n", __func__, ##__VA_ARGS__); return 0; }
#define SET1 SET(" %d", v)
#define AFTER_END(...) GET(if (!ended) return 1; __VA_ARGS__)

static int devices(DeviceInfo *d)
{
	const char *s = getenv("GBMSAPI_STUB_DEVICES");
	int n = 0, code, length;
	while (s && n < MAX_DEVICES && sscanf(s, "%d:%31[^,]%n", &code, d[n].DeviceID, &length) == 2)
	{
		d[n++].DeviceName = code;
		s += length + (s[length] == ',');
	}
	return n;
}

int GBMSAPI_GetAttachedDeviceList(DeviceInfo *list, int *count, int *listSize)
{
	DeviceInfo d[MAX_DEVICES];
	int n = devices(d), i;
	for (i = 0; i < n && i < *listSize; i++)
		list[i] = d[i];
	*count = i;
	return 0;
}

int GBMSAPI_SetCurrentDevice(u8 name, const char *id)
{
	DeviceInfo d[MAX_DEVICES];
	int n = devices(d);
	while (n--)
		if (d[n].DeviceName == name && id && !strcmp(d[n].DeviceID, id))
		{
			cur = d[n];
			sel = 1;
			return 0;
		}
	return 1;
}

int GBMSAPI_GetCurrentDevice(u8 *name, char *id) GET(*name = cur.DeviceName; memcpy(id, cur.DeviceID, ID_LEN))
int GBMSAPI_GetScannableTypes(int *t) GET(*t = SCANNABLE_TYPES)
int GBMSAPI_GetDeviceFeatures(int *f) GET(*f = FEATURES)
int GBMSAPI_GetSupportedScanOptions(int *o) GET(*o = SCAN_OPTIONS)
int GBMSAPI_GetOptionalExternalEquipment(int *e) GET(*e = EQUIPMENT)
int GBMSAPI_GetAvailableImageInfo(int type, int *info) GET(*info = IMAGE_INFO)
int GBMSAPI_GetImageSize(int type, int size, int max, int *s, int *m) GET(*s = IMAGE_SIZE; *m = MAX_IMAGE_SIZE)
int GBMSAPI_GetCalibrationImageSize(int type, int *s, int *extra) GET(*s = FW * FH; *extra = CALIBRATION_EXTRA)
int GBMSAPI_GetMaxImageSize(int *f, int *p) GET(*f = MAX_FINGERPRINT_SIZE; *p = MAX_PALM_SIZE)
int GBMSAPI_GetFrameRateRange(int dev, double *min, double *max, double *step) GET(*min = MIN_RATE; *max = MAX_RATE; *step = STEP_RATE)
int GBMSAPI_GetFingerprintContrast(u8 *c) GET(*c = CONTRAST)
int GBMSAPI_GetFingerprintSize(int *s) GET(*s = FINGERPRINT_SIZE)
int GBMSAPI_GetLowerHalfPalmCompleteness(u8 *c) GET(*c = COMPLETENESS)
int GBMSAPI_GetClippingRegionPosition(int *x0, int *x1, int *y0, int *y1)
	GET(*x0 = CLIP_MIN_X; *x1 = CLIP_MAX_X; *y0 = CLIP_MIN_Y; *y1 = CLIP_MAX_Y)
int GBMSAPI_GetFrameStatistic(int *u, int *o) GET(*u = UNDER_EXPOSED; *o = OVER_EXPOSED)
int GBMSAPI_GetScannerStatistics(int *s, int *c) GET(*s = STATISTIC; *c = acquisitions)
int GBMSAPI_GetUSBErrorCode(int *e) GET(*e = USB_ERROR)
int GBMSAPI_CheckPedalState(u8 *p) GET(*p = PEDAL)
int GBMSAPI_VUI_LCD_GetPressedButton(u8 *b) GET(*b = PRESSED_BUTTON)
int GBMSAPI_GetUserDataSize(int *s) GET(*s = USER_DATA_SIZE)

int GBMSAPI_GetUnderlyingLibraryDllVersion(u8 *maj, u8 *min, u8 *minMaj, u8 *minMin, char *info)
{
	*maj = VER_MAJ; *min = VER_MIN; *minMaj = MIN_VER_MAJ; *minMin = MIN_VER_MIN;
	memcpy(info, INFO, sizeof INFO);
	return 0;
}

int GBMSAPI_GetDeviceNameAndVersion(unsigned short *name)
{
	char text[ID_LEN + 16];
	int i = 0;
	SEL
	snprintf(text, sizeof text, "%s v%d.%d", cur.DeviceID, DEV_VER_MAJ, DEV_VER_MIN);
	do
		name[i] = (u8) text[i];
	while (text[i++]);
	return 0;
}

#define SET_RATE { SEL if (rate < MIN_RATE || rate > MAX_RATE) return 1; frameRate = rate; SET(" %g", rate) }
int GBMSAPI_SetFrameRate(int dev, double rate) SET_RATE
int GBMSAPI_SetFrameRateComplete(int dev, double rate) SET_RATE

int GBMSAPI_SetSelectImageTimeout(int v) SET1
int GBMSAPI_SetLowerHalfPalmCompletenessThreshold(u8 v) SET1
int GBMSAPI_EnableManualLEDControl(int v) SET1
int GBMSAPI_SetImageRotation(int v) SET1
int GBMSAPI_SetClippingRegionSize(int s, int m) SET(" %d %d", s, m)
int GBMSAPI_VUI_LED_BlinkDuringAcquisition(int v) SET1
int GBMSAPI_ROLL_SetPreviewTimeout(int v) SET1
int GBMSAPI_ROLL_SetArtefactCleaningDepth(u8 v) SET1
int GBMSAPI_SetAutoCaptureBlocking(int v) SET1
int GBMSAPI_Sound(u8 soft, u8 longBeep, u8 colour) SET(" %d %d %d", soft, longBeep, colour)
int GBMSAPI_SetFingerIndicatorVUIState(int v, int colour, int volume) SET(" %d %d %d", v, colour, volume)
int GBMSAPI_VUI_LCD_SetLogoScreen(void) SET("")
int GBMSAPI_VUI_LCD_SetScannedObject(int v) SET1
int GBMSAPI_VUI_LCD_SetPreloadedMessageOnStopScreen(u8 i, u8 t) SET(" %d %d", i, t)
int GBMSAPI_VUI_LCD_SetCustomerMessageOnStopScreen(const char *m, u8 t) SET(" \"%s\" %d", m ? m : "", t)
int GBMSAPI_VUI_LCD_EnableOKButtonOnStopScreen(void) SET("")
int GBMSAPI_VUI_LCD_SetQualityOnStopScreen(u8 v) SET1
int GBMSAPI_VUI_LCD_SetArtefactOnStopScreen(int v) SET1
int GBMSAPI_VUI_LCD_SetQualityLimitOnStopScreen(u8 v, u8 show) SET(" %d %d", v, show)
int GBMSAPI_VUI_LCD_SetArtefactLimitOnStopScreen(int v, u8 show) SET(" %d %d", v, show)
int GBMSAPI_VUI_LCD_SetSegmentationOnStopScreen(u8 p, u8 l, u8 t, u8 r) SET(" %d %d %d %d", p, l, t, r)
int GBMSAPI_VUI_LCD_EnableStartButtonOnLogoScreen(void) SET("")
int GBMSAPI_VUI_LCD_SetContrastValueOnAcquisitionScreen(u8 v) SET1
int GBMSAPI_VUI_LCD_SetCompletenessValueOnAcquisitionScreen(u8 v) SET1
int GBMSAPI_VUI_LCD_SetContrastValueOnStopScreen(u8 v) SET1
int GBMSAPI_VUI_LCD_SetCompletenessValueOnStopScreen(u8 v) SET1
int GBMSAPI_VUI_LCD_SetContrastLimitOnStopScreen(u8 v) SET1
int GBMSAPI_VUI_LCD_SetCompletenessLimitOnStopScreen(u8 v) SET1

#define USER_DATA(...) GET(if (offset < 0 || count < 0 || offset + count > USER_DATA_SIZE) return 1; __VA_ARGS__)
int GBMSAPI_WriteUserData(int offset, int count, u8 *data) USER_DATA(memcpy(userData + offset, data, count))
int GBMSAPI_ReadUserData(int offset, int count, u8 *data) USER_DATA(memcpy(data, userData + offset, count))

int GBMSAPI_SetCalibrationImage(int format, void *image) GET(memcpy(calibration, image, FW * FH))
int GBMSAPI_GetCalibrationImage(int format, void *image, int *size) GET(memcpy(image, calibration, FW * FH); *size = FW * FH)

int GBMSAPI_ConvertImageFrom1000to500DPI(u8 *src, u8 *dst, int w, int h)
{
	int x, y;
	if (w <= 0 || h <= 0 || w % 2 || h % 2)
		return 1;
	for (y = 0; y < h / 2; y++)
		for (x = 0; x < w / 2; x++)
		{
			u8 *s = src + 2 * y * w + 2 * x;
			dst[y * (w / 2) + x] = (s[0] + s[1] + s[w] + s[w + 1]) / 4;
		}
	return 0;
}

/* The events go out unlocked, so that the callback may call back in */
static void *acquire(void *unused)
{
	int i, stop, k;
	for (i = 0;; i++)
	{
		pthread_mutex_lock(&mu);
		stop = stopping;
		ended = !stop && (endNow || i == FRAMES);
		pthread_mutex_unlock(&mu);
		if (stop || ended)
			break;
		for (k = 0; k < FW * FH; k++)
			frame[k] = k % FW + k / FW + 16 * i;
		frames++;
		callback(PREVIEW_FRAME, 0, frame, FW, FH, diag, object);
		usleep(1e6 / frameRate);
	}
	if (ended)
		callback(ACQUISITION_END, 0, frame, FW, FH, diag, object);
	pthread_mutex_lock(&mu);
	running = 0;
	pthread_cond_broadcast(&done);
	pthread_mutex_unlock(&mu);
	return 0;
}

int GBMSAPI_StartAcquisition(int processes, int type, Callback events, void *obj, int timeout, u8 pedal, u8 lcd)
{
	const char *d = getenv("GBMSAPI_STUB_DIAGNOSTIC");
	int refused;
	SEL
	pthread_mutex_lock(&mu);
	if (!(refused = running))
	{
		running = 1;
		stopping = endNow = ended = frames = 0;
		acquisitions++;
		callback = events;
		object = obj;
		imageType = type;
		diag = d ? strtoul(d, 0, 0) : 0;
		pthread_create(&thread, 0, acquire, 0);
		pthread_detach(thread);
	}
	pthread_mutex_unlock(&mu);
	return refused;
}

int GBMSAPI_ROLL_StopPreview(void) GET(pthread_mutex_lock(&mu); endNow = 1; pthread_mutex_unlock(&mu))

int GBMSAPI_StopAcquisition(void)
{
	SEL
	pthread_mutex_lock(&mu);
	stopping = 1;
	if (!pthread_equal(pthread_self(), thread))
		while (running)
			pthread_cond_wait(&done, &mu);
	pthread_mutex_unlock(&mu);
	return 0;
}

int GBMSAPI_GetAutoCapturePhase(int *phase) AFTER_END(*phase = frames)
int GBMSAPI_ImageFinalization(void *image) AFTER_END(memcpy(image, frame, FW * FH))
int GBMSAPI_ROLL_GetCompositeImageInfo(int *dpi, int **type, u8 **image, int *size, u8 *quality, int *artefact)
	AFTER_END(*dpi = DPI; *type = &imageType; *image = frame; *size = FW * FH; *quality = ROLL_QUALITY; *artefact = ROLL_ARTEFACT)
