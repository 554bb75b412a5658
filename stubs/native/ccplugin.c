/* Stand-in for libccplugin, the Cocos2d-x engine's native speed plugin that com.he.speed.Speed
 * loads: nsetspeed keeps the speed it is given for the process it names. */
#include <jni.h>

static jint speed_pid;
static jfloat speed_value = 1.0f;

JNIEXPORT void JNICALL Java_com_he_speed_Speed_nsetspeed(JNIEnv *env, jclass cls, jint pid, jfloat speed)
{
    speed_pid = pid;
    speed_value = speed;
}
