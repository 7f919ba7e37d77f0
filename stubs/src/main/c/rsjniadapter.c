/*
 * Stand-in for the routing service's native adapter library behind StreamReaderListenerImpl.
 * It is not the routing service: it hands each notification, the reader and the listener's
 * handle, to the stand-in host (host.RouteHost.onDataAvailable), across the same JNI boundary.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_lornevex_routingservice_adapter_internal_StreamReaderListenerImpl_RTI_1RoutingServiceStreamReaderListener_1on_1data_1available(
        JNIEnv *env, jclass cls, jobject reader, jlong nativeListener)
{
    jclass host = (*env)->FindClass(env, "host/RouteHost");
    if (host == NULL) {
        return;
    }
    jmethodID method = (*env)->GetStaticMethodID(
            env, host, "onDataAvailable",
            "(Lcom/lornevex/routingservice/adapter/StreamReader;J)V");
    if (method != NULL) {
        (*env)->CallStaticVoidMethod(env, host, method, reader, nativeListener);
    }
}
