package com.lornevex.routingservice.adapter.infrastructure;

/**
 * Represents information known about a type definition.
 * <p>
 * For Connext-based adapters, type information includes the TypeCode object representing the type.
 * 
 * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
 */
public class TypeInfo
{

    /**
     * Value for type representations that use the DynamicData format.
     */
    public static int DYNAMIC_TYPE_REPRESENTATION = 0;
    
    /**
     * Value for type representations that use the XML-encoded format.
     */
    public static int XML_TYPE_REPRESENTATION = 1;

    /**
     * Value for type representations that are plain java objects.
     */
    public static int JAVA_OBJECT_TYPE_REPRESENTATION = 2;

    /**
     * Value for data representations that use the DynamicData format.
     */
    public static int DYNAMIC_DATA_REPRESENTATION = 0;
    
    /**
     * Value for data representations that use the XML-encoded format.
     */
    public static int XML_DATA_REPRESENTATION = 1;

    /**
     * Value for data representations that use the java object format.
     */
    public static int JAVA_OBJECT_DATA_REPRESENTATION = 2;

    /**
     * The representation is held as a plain Object; callers tell the form apart with instanceof,
     * as the test reader does with TypeCode.
     */
    private String _typeName;
    private Object _typeRepresentation;

    /**
     * Constructor for a TypeInfo object.
     *
     * @param typeName Fully-qualified type name, unique in the associated domain
     * @param typeRepresentation Type representation in one of the DynamicData, XML-encoded, or java object forms
     *
     * @see TypeInfo#DYNAMIC_TYPE_REPRESENTATION
     * @see TypeInfo#XML_TYPE_REPRESENTATION
     * @see TypeInfo#JAVA_OBJECT_TYPE_REPRESENTATION
     */
    public TypeInfo(String typeName, Object typeRepresentation) {
       // Neither argument is checked, so a null representation is accepted and passed on
       // unchanged.
       _typeName = typeName;
       _typeRepresentation = typeRepresentation;
    }

    /**
     * Retrieves the fully-qualified type name. This would usually be the scoped name of the Connext DynamicData Type.
     *
     * @return The fully-qualified type name
     *
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
     */
    public String getTypeName()
    {
        return (_typeName);
    }

    /**
     * Returns the concrete object which represents the type.
     *
     * @return A type representation in one of the DynamicData, XML-encoded, or java object forms
     *
     * @see TypeInfo#DYNAMIC_TYPE_REPRESENTATION
     * @see TypeInfo#XML_TYPE_REPRESENTATION
     * @see TypeInfo#JAVA_OBJECT_TYPE_REPRESENTATION
     *
     * @see com.lornevex.routingservice.adapter.AdapterPlugin#onDiscoverStreamEnd(Object)
     */
    public Object getTypeRepresentation()
    {
        // This may be null; the discovery test reader builds a TypeInfo with a null representation
        // on purpose.
        return(_typeRepresentation);
    }

}
