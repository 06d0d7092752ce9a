/*
 * Stand-in for the NavNet native library's integer in/out argument (not available).
 */
package com.ti.eps.navnet;

public class IntegerBox
{
	private int value;

	public IntegerBox()
	{
	}

	public IntegerBox(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
