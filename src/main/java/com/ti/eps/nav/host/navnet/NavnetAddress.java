package com.ti.eps.nav.host.navnet;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The class is a wrapper for holding and managing NavnetAddresses.
 */
public final class NavnetAddress 
{
    private final NodeHandle node;
    private final int address;
    private static int deviceRunNumber = 0;
    /**
     * Registry shared by all instances, mapping each node handle to its one address object.
     */
    private static Map<NodeHandle,NavnetAddress> node2address = Collections.synchronizedMap( new HashMap<NodeHandle,NavnetAddress>() );

    NavnetAddress( NodeHandle h )
    {
        if( null == h )
            throw new IllegalArgumentException( "node can not be null" );

        node = h;
        synchronized(node2address)
        {
            // A handle that is already mapped reuses its number, so one node never gets two
            // addresses.
            if( node2address.containsKey( node ) )
            {
                address = node2address.get(node).getAddress();
            }
            else
            {
                // addresses are numbered upwards from 0x6400
                address = 25600 + deviceRunNumber;

                // The counter only grows during a run, so numbers are never handed out twice.
                deviceRunNumber ++;
            }
        }
    }
    
    /**
     * Retrieves the element mapped to the given address, if the address has been mapped.
     * 
     * @throws java.net.UnknownHostException if the given address has not been mapped to an element.
     */
    @Deprecated
    public static NavnetAddress getByAddress( int addr) throws UnknownHostException
    {
        // Linear scan over every mapped address; the first match wins. The map is held while it
        // is walked, so a node registered meanwhile waits.
        synchronized(node2address)
        {
            for(final NavnetAddress a : node2address.values())
            {
                if(a.getAddress() == addr)
                    return a;
            }
        }
        
        throw new UnknownHostException("addr is unknown");
    }
    
    /**
     * Retrieves the element mapped to the given node, If doesn't exist, one will be created.
     */
    public static synchronized NavnetAddress getByNodeHandle( NodeHandle node )
    {
        // The lookup and the insert both run under the class lock, so concurrent callers for one
        // node get the same instance.
        NavnetAddress a = node2address.get( node );

        if( null == a )
        {
            a = new NavnetAddress( node );
            node2address.put( node, a );
        }

        return a;
    }
    
    /**
     * Retrieves the element mapped to the given address, if the address has been mapped.
     * 
     * @throws java.net.UnknownHostException if the given address has not been mapped to an element.
     */
    @Deprecated
    public static NavnetAddress getByAddress( String addr ) throws UnknownHostException
    {
        if( null == addr)
            throw new NullPointerException( "address cannot be null" );

        return getByAddress( textToNumericFormat( addr ) );
    }

    /**
     * Converts the given text address to a numeric address.
     * 
     * @throws java.net.UnknownHostException if the text is not a valid address
     */
    private static int textToNumericFormat(String src) throws UnknownHostException
    {
        int res = 0;
        // split drops trailing empty strings, so "25600." yields one part. Three or more parts are
        // rejected below.
        String[] parts = src.split("\\.");
        switch ( parts.length )
        {
            case 1:    /* 16-bit decimal */
                // A single part must be 0..65535, e.g. "25600" gives 25600.
                res = parseInt( parts[0] );
                if( res < 0 || res > 0xFFFF)
                {
                    throw new UnknownHostException( src );
                }

                break;
            case 2:     /* two 8-bit parts, high byte first */
                // Worked example: "100.5" gives (100 << 8) | 5 = 25605, which is 0x6405.
                res = parseInt( parts[0] );
                if( res < 0 || res > 0xFF )
                {
                    throw new UnknownHostException( src );
                }

                res <<= 8;
                int lowByte = parseInt( parts[1] );
                if( lowByte < 0 || lowByte > 0xFF )
                {
                    throw new UnknownHostException( src );
                }
                res |= lowByte;

                break;
            default:
                throw new UnknownHostException( src );
        }

        return res;
    }
    
    /**
     * Convenience method to parse integer strings.
     * 
     * @throws UnknownHostException if the text is not a number
     */
    @Deprecated
    private static int parseInt( String txt ) throws UnknownHostException
    {
        int rv = -1;
        try
        {
            rv = Integer.parseInt( txt );
        }
        catch ( NumberFormatException e )
        {
            // Callers only have to catch UnknownHostException; the NumberFormatException is kept
            // as the cause.
            UnknownHostException ne = new UnknownHostException();
            ne.initCause( e );
            throw ne;
        }

        return rv;
    }

    @Deprecated
    public int getAddress()
    {
        return this.address;
    }

    @Override
    public String toString()
    {
        return Integer.toString( node.hashCode() );
    }

    @Override
    public int hashCode()
    {
        // Hash and equality both use only the node handle's hash code, so two handles with equal
        // hashes count as the same address.
        return node.hashCode();
    }

    public NodeHandle getNodeHandle()
    {
        return node;
    }

    @Override
    public boolean equals( Object o )
    {
        if( o == this )
            return true;

        if( !(o instanceof NavnetAddress) )
            return false;

        NavnetAddress other = (NavnetAddress) o;

        return (node.hashCode() == other.node.hashCode());
    }

    /**
     * A static method to retrieve the address of the local NavNet node.
     * @return NavnetAddress of the local node
     */
    public static NavnetAddress getLocalAddress()
    {   
        NodeHandle local = new NodeHandle();
        NavNet.getLocalNode( local );
        return getByNodeHandle( local );
    }
}
