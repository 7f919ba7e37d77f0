package com.lornevex.routingservice.adapter.infrastructure;

/**
 * Structure representing an adapter's version information.
 */
public class Version
{
    /**
     * The fields are package-visible and not final, so classes in this package can change them
     * after construction.
     */
    int _major;
    int _minor;
    int _release;
    int _revision;

    /**
     * Constructor for a Version object.
     *
     * @param major Major number
     * @param minor Minor number
     * @param release Release number
     * @param revision Revision number
     *
     * @see com.lornevex.routingservice.adapter.AdapterLibrary#getVersion()
     */
    public Version(int major, int minor, int release, int revision)
    {
        // No range or ordering checks are made; any int, including negatives, is stored as given.
        _major = major;
        _minor = minor;
        _release = release;
        _revision = revision;
    }

    /**
     * Returns the major number of the Routing Service version with which this library is compatible.
     *
     * @return The major number
     */
    public int getMajorNumber()
    {
        return _major;
    }

    /**
     * Returns the minor number of the Routing Service version with which this library is compatible.
     *
     * @return The minor number
     */
    public int getMinorNumber()
    {
        return _minor;
    }

    /**
     * Returns the release number of the Routing Service version with which this library is compatible.
     *
     * @return The release number
     */
    public int getReleaseNumber()
    {
        return _release;
    }

    /**
     * Returns the revision number of the Routing Service version with which this library is compatible.
     *
     * @return The revision number
     */
    public int getRevisionNumber()
    {
        return _revision;
    }

}
