// Stand-in for the DDS Java API's DynamicDataTypeProperty_t: written from its callers in this project.
package com.lornevex.dds.dynamicdata;

/**
 * Settings of a dynamic type support; this stand-in has none.
 */
public class DynamicDataTypeProperty_t {
}
