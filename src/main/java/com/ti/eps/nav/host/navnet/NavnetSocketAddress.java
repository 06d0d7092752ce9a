/*
 * Pairs a NavnetAddress with a navstack port as one immutable value, checked when it is built.
 * Equality and hash use both parts. The deprecated int constructor first resolves the number
 * through NavnetAddress's registry.
 */
package com.ti.eps.nav.host.navnet;

import java.net.UnknownHostException;

public final class NavnetSocketAddress
{
    private final NavnetAddress addr;
    private final int port;
    
    public NavnetSocketAddress( NavnetAddress a, int navstackPort )
    {
        if( null == a )
            throw new NullPointerException( "addr can't be null" );
        
        // Ports must fit in 16 bits, 0 through 0xFFFF inclusive, so -1 and 65536 are both refused.
        if( navstackPort < 0 || navstackPort > 0xFFFF )
        {
            throw new IllegalArgumentException( "invalid navstack port: " + navstackPort);
        }

        addr = a;
        port = navstackPort;
        
    }
    
    @Deprecated
    public NavnetSocketAddress(int address, int navstackPort) throws UnknownHostException
    {
        // An int that no registered node has throws UnknownHostException here, before the port is
        // checked.
        this(NavnetAddress.getByAddress(address), navstackPort);
    }

    public NavnetAddress getAddress()
    {
        return this.addr;
    }

    public int getPort()
    {
        return this.port;
    }

    public int hashCode()
    {
        return 41 * addr.hashCode() + port;
    }

    public boolean equals(Object o)
    {
        if (o == this) 
            return true;
        
        if (!(o instanceof NavnetSocketAddress)) 
            return false;
        
        NavnetSocketAddress other = (NavnetSocketAddress)o;
        return ((other.addr.equals(this.addr)) && (other.port == this.port));
    }

    public String toString()
    {
        // For example, port 4660 prints as ":0x1234" after the address's node hash.
        return this.addr.toString() + ":0x" + Integer.toHexString(this.port);
    }

}
