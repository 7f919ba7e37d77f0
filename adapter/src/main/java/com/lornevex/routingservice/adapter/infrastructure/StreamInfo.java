package com.lornevex.routingservice.adapter.infrastructure;

/**
 * Represents information known about a stream: its name and type.
 * <p>
 * For the Connext DDS adapters, the stream name represents the name of the DDS topic,
 * and the StreamInfo contains details specific to the DdsStream Java object.
 * 
 *
 * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamBegin()
 * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
 */
public class StreamInfo
{
    /**
     * A disposed stream keeps only its name; the type stays null.
     */
    private String _streamName;
    private TypeInfo _typeInfo;

    private boolean _disposed;

    /**
     * Factory function for a discovered stream.
     *
     * @param streamName Name of the discovered stream
     * @param typeInfo Type information for the discovered stream
     *
     * @return A StreamInfo object for the discovered stream
     */
    public static StreamInfo createDiscovered(String streamName, TypeInfo typeInfo)
    {
        // Discovered streams are never marked disposed, so callers can rely on isDisposed() being
        // false here.
        return(new StreamInfo(streamName, typeInfo, false));
    }

    /**
     * Factory function for a disposed stream.
     *
     * @param streamName Name of the disposed stream
     *
     * @return A StreamInfo object for the disposed stream
     */
    public static StreamInfo createDisposed(String streamName)
    {
        // A disposed stream carries no type information, so getTypeInfo() returns null for it and
        // callers must check isDisposed() first.
        return(new StreamInfo(streamName, null, true));
    }

    /**
     * The constructor is private so that every instance goes through one of the two factories,
     * which keeps the disposed flag and the type presence consistent.
     */
    private StreamInfo(String streamName,
                        TypeInfo typeInfo,
                        boolean disposed)
    {
        _streamName = streamName;
        _typeInfo = typeInfo;
        _disposed = disposed;
    }

    /**
     * Retrieves the stream name.
     *
     * @return The stream name for this discovered stream
     *
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamBegin()
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
     */
    public String getStreamName()
    {
        return _streamName;
    }

    /**
     * Retrieves the type information for the discovered stream.
     *
     * @return The type information for this discovered stream
     *
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamBegin()
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
     * @see TypeInfo
     */
    public TypeInfo getTypeInfo()
    {
        // Returns null for disposed streams.
        return _typeInfo;
    }


    /**
     * Indicates whether or not this StreamInfo object represents a disposed stream.
     *
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamBegin()
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
     */
    public boolean isDisposed()
    {
        return _disposed;
    }

}
