/*
 * Stand-in for the vendor's libhwSerial.so, the JNI library that com.android.hw.SerialPort
 * loads: opens a serial device (a pseudo-terminal works as well) in raw mode with termios.
 */
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

static speed_t to_speed(int speed)
{
    switch (speed) {
    case 300: return B300;
    case 600: return B600;
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
    case 230400: return B230400;
    case 460800: return B460800;
    default: return B0;
    }
}

/* The int inside java.io.FileDescriptor is "descriptor" on Android and "fd" on OpenJDK. */
static jfieldID fd_field(JNIEnv *env, jclass cls)
{
    jfieldID field = (*env)->GetFieldID(env, cls, "descriptor", "I");
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        field = (*env)->GetFieldID(env, cls, "fd", "I");
    }
    return field;
}

/* Returns a new FileDescriptor for the opened port, or NULL on failure. */
static jobject open_port(JNIEnv *env, jstring path, int speed, jchar parity, int dataBits,
                         int stopBits)
{
    static const tcflag_t sizes[] = { CS5, CS6, CS7, CS8 };
    speed_t sp = to_speed(speed);
    struct termios tio;
    const char *name;
    int fd;

    if (path == NULL || sp == B0 || dataBits < 5 || dataBits > 8 || stopBits < 1 || stopBits > 2) {
        return NULL;
    }
    name = (*env)->GetStringUTFChars(env, path, NULL);
    if (name == NULL) {
        return NULL;
    }
    fd = open(name, O_RDWR | O_NOCTTY);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (fd < 0) {
        return NULL;
    }
    if (tcgetattr(fd, &tio) != 0) {
        close(fd);
        return NULL;
    }
    cfmakeraw(&tio);
    cfsetispeed(&tio, sp);
    cfsetospeed(&tio, sp);
    tio.c_cflag &= ~(CSIZE | PARENB | PARODD | CSTOPB);
    tio.c_cflag |= CLOCAL | CREAD | sizes[dataBits - 5];
    if (parity == 'O' || parity == 'o') {
        tio.c_cflag |= PARENB | PARODD;
    } else if (parity == 'E' || parity == 'e') {
        tio.c_cflag |= PARENB;
    }
    if (stopBits == 2) {
        tio.c_cflag |= CSTOPB;
    }
    /* Reads return after 100 ms without data, so reader threads notice a close. */
    tio.c_cc[VMIN] = 0;
    tio.c_cc[VTIME] = 1;
    if (tcsetattr(fd, TCSANOW, &tio) != 0) {
        close(fd);
        return NULL;
    }

    jclass cls = (*env)->FindClass(env, "java/io/FileDescriptor");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jfieldID field = fd_field(env, cls);
    jobject fileDescriptor = field == NULL ? NULL : (*env)->NewObject(env, cls, ctor);
    if (fileDescriptor == NULL) {
        close(fd);
        return NULL;
    }
    (*env)->SetIntField(env, fileDescriptor, field, fd);
    return fileDescriptor;
}

JNIEXPORT jobject JNICALL Java_com_android_hw_SerialPort_nativeSerialPortOpen(JNIEnv *env,
        jobject thiz, jstring path, jint speed, jchar parity, jint dataBits, jint stopBits)
{
    return open_port(env, path, speed, parity, dataBits, stopBits);
}

/* Closes the descriptor held in mFd and marks it invalid. */
JNIEXPORT jint JNICALL Java_com_android_hw_SerialPort_native_1close(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID mFd = (*env)->GetFieldID(env, cls, "mFd", "Ljava/io/FileDescriptor;");
    jobject fileDescriptor = (*env)->GetObjectField(env, thiz, mFd);
    jfieldID field = fd_field(env, (*env)->GetObjectClass(env, fileDescriptor));
    int fd = (*env)->GetIntField(env, fileDescriptor, field);

    (*env)->SetIntField(env, fileDescriptor, field, -1);
    return close(fd);
}
