package com.lornevex.routingservice.adapter.internal;

import com.lornevex.routingservice.adapter.StreamReader;
import com.lornevex.routingservice.adapter.StreamReaderListener;

/**
 * 
 * Used by the adapter implementations to notify Routing Service
 * when data is available on a stream reader.
 * When the user calls methods of this interface, the calling
 * thread is used to call callback functions on Routing Service
 * threads.
 *
 */
public class StreamReaderListenerImpl implements StreamReaderListener
{

    // JNI library name
    private static final String JNI_LIB_NAME = "rtirsjniadapter";

    // Debugging library
    private static final String DEBUG_TOKEN_CLASS_NAME = "com.lornevex.routingservice.adapter.internal.DebugToken";
    
    
    static {
        // The native library must be loaded before any instance calls the native method, so it is
        // loaded when the class is first initialized.
        loadLibrary();
    }
    
    private static void loadLibrary() {
        String libName = JNI_LIB_NAME;
        
        // Use debug version of library only for debug build
        try {            
            // The debug library is used only when a class with this name is on the classpath; for
            // example "rtirsjniadapter" becomes "rtirsjniadapterd".
            Class.forName(DEBUG_TOKEN_CLASS_NAME);
            
            libName += "d";            
        } catch (ClassNotFoundException e) {}
        
        try {
            // A load failure is only printed, so the class still initializes and the first native
            // call throws UnsatisfiedLinkError instead.
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            System.err.println("***unable to load library " + libName);
        }
    }

    private long _nativeListener = 0;

    private StreamReaderListenerImpl() 
    {
        // do nothing; disallows default constructor
    } 
    
    /**
     * The handle is an opaque native pointer that is passed back unchanged on every callback.
     */
    public StreamReaderListenerImpl(long nativeListener) 
    {
        _nativeListener = nativeListener;
    }

    @Override
    public void onDataAvailable(StreamReader reader)
    {
        // This runs on the caller's thread, which the native side then uses to call Routing
        // Service.
        RTI_RoutingServiceStreamReaderListener_on_data_available(reader, _nativeListener);
    }

    private static native void RTI_RoutingServiceStreamReaderListener_on_data_available(
            StreamReader reader,
            long nativeListener);

}
