package com.ti.eps.content.dataModel.utilities;

import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ContainerDataModel;
import com.ti.eps.content.dataModel.DataModel;
import com.ti.eps.content.dataModel.StackDataModel;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Iterator;

/**
 * This is a utility class to help generate unique GUIDs for data model
 * objects.
 * 
 */
public final class GUIDGenerator
{
	/**
	 * Incremented for every GUID, so two models with equal fields hashed in the same millisecond
	 * still give different input.
	 */
	private static int counter = 0;

	private GUIDGenerator()
	{

	}

	/**
	 * Returns the hex string for a byte array.
	 * @param array - the array to convert.
	 * @return the hex string.
	 */
	private static String convertToHex(byte[] array)
	{
		StringBuffer buffer = new StringBuffer();
		for (byte b : array)
			buffer.append(getHex(b));

		return buffer.toString();
	}

	/**
	 * Overwrites all values in the given array with the fill value.
	 * 
	 * @param array
	 *            The array to overwrite.
	 * @param fill
	 *            The value with which to fill the array.
	 */
	private static void fillerUp(byte[] array, byte fill)
	{
		for (int i = 0; i < array.length; i++)
		{
			array[i] = fill;
		}
	}

	/**
	 * Generates a GUID for a DataModel by making a digest of the current
	 * time, a counter and some fields of the data model object.
	 * @param model - the model to generate the GUID for.
	 * @return the GUID.
	 */
	public static String generateGUID(DataModel model)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(new Date().getTime());
		sb.append(counter++);
		// Only stack and card models add their item count to the hashed text.
		if(model instanceof StackDataModel)
			sb.append(((StackDataModel) model)
				.getTotalNumberItems());
		else if(model instanceof CardDataModel)
			sb.append(((CardDataModel) model)
				.getTotalNumberItems());
		sb.append(model.getAuthor());
		sb.append(model.getTitle());
		sb.append(model.getCopyrightOwner());
		// Keeps the first 16 bytes of the digest, so the GUID is always 32 hex characters; for
		// example, bytes 0x0A, 0xFF become "0AFF".
		return convertToHex(getHash(sb.toString(), 16));
	}

	/**
	 * Hashes a message using the SHA hash algorithm and returns the first n
	 * bytes of the result.
	 * 
	 * @param toHash
	 *            the string to hash.
	 * @param bytes
	 *            the number of bytes to return.
	 * 
	 * @return the first X bytes of the SHA hash.
	 */
	private static byte[] getHash(String toHash, int bytes)
	{
		byte[] hash = new byte[bytes];
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA");
			byte[] digest = md.digest(toHash.getBytes("UTF-8"));
			// Requested bytes past the digest's end are zero-padded; SHA gives 20 bytes, so asking
			// for 16 only truncates.
			for (int i = 0; i < bytes; i++)
			{
				if (i < digest.length)
				{
					hash[i] = digest[i];
				}
				else
				{
					hash[i] = 0;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, such as an unknown algorithm or encoding, still returns an array of the
			// requested length, all zero.
			fillerUp(hash, (byte) 0);
		}
		return hash;
	}

	/**
	 * Returns the hex string representation of the given integer value's low
	 * byte.
	 * 
	 * @param val
	 *            the value to convert to hex.
	 * 
	 * @return the hex string representation.
	 */
	private static String getHex(int val)
	{
		// Only the low byte counts; a negative byte such as -1 masks to 0xFF and gives "FF".
		int msn = (val & 0xF0) >> 4;
		int lsn = val & 0xF;
		return (new Character((char) (msn > 9 ? 'A' + (msn - 10) : '0' + msn)))
			.toString()
			+ (new Character((char) (lsn > 9 ? 'A' + (lsn - 10) : '0' + lsn)))
				.toString();
	}

	public static void main(String[] args)
	{
	}

	public static void guidify(DataModel model)
	{
		// Errors while reading or setting the GUID are swallowed so that children are still
		// visited.
		try
		{
			String guid = model.getGUID();
			// A model that already has a non-empty GUID keeps it.
			if (guid == null || guid.length() == 0)
			{
				model.setGUID(generateGUID(model));
			}
		}
		catch (Exception e)
		{
		}
		// Recurses through every child, so one call covers a whole container tree.
		if (model instanceof ContainerDataModel)
		{
			Iterator it = ((ContainerDataModel) model).getChildIterator();
			while (it.hasNext())
			{
				guidify((DataModel) it.next());
			}
		}
	}
}
