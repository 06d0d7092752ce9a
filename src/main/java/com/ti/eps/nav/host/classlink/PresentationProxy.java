package com.ti.eps.nav.host.classlink;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.navnet.ConnectionHandle;
import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to facilitate communication with other
 * nodes in the class over the Network Message Protocol.
 *
 */
public final class PresentationProxy 
{
	// Header to be discarded from first data message received from node in a presentation getData() request.
	// The framing uses the standard frame id format used for data frames followed by size of first array 
	// followed by size of second array.
	private static final int FIRST_DATA__MSG_HEADER_SIZE = 12;
	// The single byte request sent by the host to node use to make general requests of node.
	private static final int SINGLE_BYTE_SUBSERVICE_MSG_SIZE = 1;

	// Subservice type message codes sent from the host to the node.
	public static final byte RDY_FOR_DATA = 4;
	public static final byte RQST_FOR_VAR = 7;
	public static final byte RQST_CLEANUP = 54;

	// Subservice type message codes sent from the node to the host.
	public static final byte KEY_PRESS = 50;
	public static final byte KEY_FRAME = 51;
	public static final byte DELTA_FRAME = 52;
	public static final byte CONT_FRAME = 56;
	public static final byte COMPKEY_FRAME = 65;
	public static final byte COMPDEL_FRAME = 66;
	public static final byte ACK = 55;

	// Max number of keys per frame.
	public static final byte MAX_KEYS_PER_FRAME = 10;
	
	// Size of array sent to node for a presentation request
	private static final int SUBSERVICE_RQST_SIZE = 4;

	// Node type codes of color handhelds
	private static final byte[] COLOR_TYPES = { 0x0F, 0x1F, 0x10, 0x20 };
		
	// Time.  How long to wait to recieve data from node
	protected static final int CONNECTION_TIMEOUT = 17000;

	// Local Logger reference
    private static final Logger LOG = Logger.getLogger(PresentationProxy.class.getName());
    
    // Keeps track how many presentation proxy connections are currently open
    public static int connections = 0;
    
    // Local member for the node handle taken from the device id
    private NodeHandle nodeHandle = null;
    // Local reference to Device Id
    private INodeID deviceID = null;
    // Local reference to the user session
    private UserSession userSession = null;
    // Local reference to the connection handle for connection requestor with node
    private ConnectionHandle connHandle = null;
    // Request buffer reused for each subservice request of this proxy
    private byte[] subserviceRequest = new byte[SUBSERVICE_RQST_SIZE];

    // Local buffer used to store data read from the device
    private byte[] inputBuffer = null;

    // Local member variable containing the max number of data that can be read from 
    // the node during a single connection
    private int inputBufferMaxSize = 0;
    
	/**
	 * Allows the device id to be set for this presentation proxy.  This 
	 * method must be called before using this class.
	 * @param deviceID
	 */
	public void setDeviceID(final INodeID deviceID)
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "setDeviceID()");
        }

        // nodeHandle is cached from the device id here. Passing null clears both, so
        // verifyNodeHandleSet fails until a new id is set.
        this.deviceID = deviceID;
        if (deviceID == null)
        {
        	nodeHandle = null;
        }
        else
        {
        	// getHandle() must return a NodeHandle, or this cast throws ClassCastException.
        	nodeHandle = (NodeHandle)deviceID.getHandle();
        }

    }	
	/**
	 * Gets the device id for this presentation proxy
	 * @return deviceID the INodeID
	 */
	private INodeID getDeviceID()
	{
		return deviceID;
	}
	/**
	 * Allows the user session to be set for this presentation proxy
	 * @param userSession
	 */
	public void setUserSession(final UserSession userSession)
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "setUserSession()");
        }

        this.userSession = userSession;
	}
	/** 
	 * Gets the user session for this presentation proxy.
	 * @return userSession - the user session
	 */
	public UserSession getUserSession()
	{
		return userSession;
	}
	/**
	 * Requests the SVG file from the node.
	 * @param svgFilename - the svgFilename to use in writing the returned node file to disk
	 * @return the last read result for the returned node svg file, or a value <= 0 on failure.
	 * @throws Exception
	 */
	public int getSVGFile(final String svgFilename, 
			              final ByteArrayOutputStream svgData) throws Exception
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "getSVGFile()");
        }

        verifyNodeHandleSet();
        
		connectToDevice();

		byte[] subserviceRequest = createSubserviceRequestForSVGFile();
		
		// The number of bytes to write to the device is the size of the subserviceRequest array.
		int numBytesWritten = writeToDevice(getConnectionHandle(), 
				                            subserviceRequest, 
				                            subserviceRequest.length);
		
		if (numBytesWritten <= 0)
		{
			return numBytesWritten;
		}

		// writeToDevice has already disconnected when the write fails. On failure svgFileToDisc
		// disconnects too, so the disconnectFromDevice below only logs that the handle is null.
		int returnCode = svgFileToDisc(getConnectionHandle(), svgFilename);
		
		disconnectFromDevice();
		
		return returnCode;
	}
	/** 
	 * Gets the connection handle associated with this presentation proxy
	 * @return connHandle the ConnectionHandle
	 */
	private ConnectionHandle getConnectionHandle()
	{
		return connHandle;
	}
	/**
	 * Generates the node request for the SVG file
	 * @return the byte array used by the node for a SVG file request.
	 */
	private byte[] createSubserviceRequestForSVGFile()
	{
		// Only byte 0 is set here. Bytes 1 to 3 keep whatever the last data request stored, and
		// getSVGFile sends all four bytes.
		subserviceRequest[0] = RQST_FOR_VAR;
		return subserviceRequest;
	}
	/**
	 * Creates a general header for log messages
	 * @return the header string
	 */
	private String getLogHeader()
	{
		return "=== " + Thread.currentThread().getId() + ": ";
	}
	/**
	 * Access to the local nodeHandle member
	 * @return
	 */
	private NodeHandle getNodeHandle()
	{
		return nodeHandle;
	}
	/** 
	 * Safety check.  Makes sure node handle is valid.
	 * @throws Exception
	 */
	private void verifyNodeHandleSet()
	throws Exception
	{
		if (getNodeHandle() == null)
		{
            LOG.log(Level.WARNING, getLogHeader() + "verifyNodeHandleSet: nodeHandle is null");

			throw new Exception("verifyNodeHandleSet Exception: NodeHandle null");
		}
	}
	/**
	 * Safety check.  Makes sure device id is set.
	 * @throws Exception
	 */
	private void verifyDeviceIdSet()
	throws Exception
	{
		if (getDeviceID() == null)
		{
            LOG.log(Level.WARNING, getLogHeader() + "verifyDeviceIdSet: deviceID is null");

			throw new Exception("VerifyDeviceIdSet Exception: DeviceID null");
		}
	}
	/** 
	 * Returns the max data length for this connection
	 * @return the max data size
	 */
	private int getMaxDataLengthForConnection()
	{
		return this.inputBufferMaxSize;
	}
	/**
	 * Reads the svg file sent by the node and writes it to disc.
	 * @param connHandle
	 * @param svgFilename
	 * @return the last read result, or -1 on failure.
	 */
	private int svgFileToDisc(final ConnectionHandle connHandle,
			                         final String svgFilename)
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "svgFileToDisc()");
        }
        
        int maxLen = getMaxDataLengthForConnection();
		
		FileOutputStream svgFile = null;
		if (svgFilename != null)
		{
			svgFile = createFileOutputStream(svgFilename);
		}
		if (svgFile == null)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "svgFileToDisc: cannot write svg file " + svgFilename);
			
			disconnectFromDevice();
			
			return -1;
		}
		
		return writeSVGDataToDisc(connHandle, maxLen, svgFile);
	}
	/**
	 * Writes the data to disc until the end of file marker is received.
	 * @param connHandle - the ConnectionHandle
	 * @param maxLen the max bytes / read
	 * @param svgFile - the FileOutputStream
	 * @return the last read result, or -1 on failure
	 */
	private int writeSVGDataToDisc(final ConnectionHandle connHandle,
			                              final int maxLen,
			                              final FileOutputStream svgFile)
	{
		IntegerBox sizeBuffer = new IntegerBox(); 
		sizeBuffer.setValue(maxLen);
		
		byte[] inputBuffer = new byte[maxLen];

		int err = 1;
		try
		{
			while (err > 0)
			{
				err = readDataToArray(connHandle, inputBuffer, sizeBuffer);
				
				// sizeBuffer now holds the received length. A length outside 0 to the buffer size
				// ends the loop as a failure before it can be used as a write length.
				if (err > 0 && (sizeBuffer.getValue() < 0 || sizeBuffer.getValue() > inputBuffer.length))
				{
					err = -1;
				}
				
				if (err > 0)
				{
					// A chunk of exactly the three bytes 0, 1, 2 ends the file and is never
					// written. Any other chunk, even one that starts with those bytes, is written
					// out.
					if (isSpecialByteMarker(inputBuffer, sizeBuffer.getValue()))
					{
						break;
					}
					else
					{
						svgFile.write(inputBuffer, 0, sizeBuffer.getValue());
					}
				}

				// Reset reference to inital size.
				sizeBuffer.setValue(maxLen);
			}
			
			// Reached only by a failed read or a bad length, because the end marker leaves err
			// above 0. On success the connection stays open for getSVGFile to close.
			if (err <= 0)
			{
	            LOG.log(Level.SEVERE, getLogHeader()  + "writeSVGDataToDisc: read failed, error code: " + err);
				
				disconnectFromDevice();
				
				return -1;
			}
		}
		catch (IOException e)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "writeSVGDataToDisc: IOException " + e);
			
			disconnectFromDevice();
		
			return -1;
		}
		finally
		{
			// The file is closed on every path, including the end-marker break and the IOException
			// path.
			if (svgFile != null)
			{
				try
				{
					svgFile.close();
				}
				catch (IOException e1)
				{
					// Ignored
				}
			}
		}	
	
		return err;
	}
	/**
	 * Route for writing requests to the NavNet interface
	 * @param connHandle
	 * @param bytesToWrite
	 * @param numBytesToWrite
	 * @return - the number of bytes written
	 */
	private int writeToDevice(final ConnectionHandle connHandle,
			                     final byte[] bytesToWrite,
			                     final int numBytesToWrite)
	{
		int numBytesWritten = NavNet.write(connHandle, bytesToWrite, numBytesToWrite);	

		// A failed write closes the connection right away, so callers must reconnect before the
		// next request.
		if (numBytesWritten <= 0)
		{
            LOG.log(Level.WARNING, getLogHeader() + "writeToDevice: Call to NavNet.write() failed, error code: " + numBytesWritten);
			
			disconnectFromDevice();
		}
		
		return numBytesWritten;
	}
	/**
	 * Checks for bytes representing the end of the svg file.  If an 
	 * unexpected event occurs, the code returns false indicating that 
	 * the given byte array pointed to by inputBuffer is not the end of file marker.
	 * @param inputBuffer
	 * @param numBytesRead
	 * @return boolean - representing marker found.
	 */
	private boolean isSpecialByteMarker(final byte[] inputBuffer, 
			                                     final int numBytesRead)
	{
		// The length check comes first, so a shorter read never indexes past the bytes received.
		return 3 == numBytesRead && 
		           0 == inputBuffer[0] && 1 == inputBuffer[1] && 2 == inputBuffer[2];
	}
	/**
	 * Routes read calls to the NavNet framework
	 * @param connHandle
	 * @param buffer
	 * @param size
	 * @return the number of bytes read
	 */
	private int readDataToArray(final ConnectionHandle connHandle,
		                                                  final byte[] buffer,
			                                             final IntegerBox size)
	{
		return NavNet.read(connHandle, CONNECTION_TIMEOUT, buffer, size);
	}
	/**
	 * Opens the given file as an FileOutputStream
	 * @param svgFilename
	 * @return the FileOutputStream
	 */
	private FileOutputStream createFileOutputStream(final String svgFilename)
	{
		if (svgFilename == null)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "createFileOutputStream: null svgFilename");
			return null;
		}
		
		FileOutputStream svgFile = null;
		
		try
		{
			svgFile = new FileOutputStream(new File(svgFilename));
		}
		catch (FileNotFoundException e)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "createFileOutputStream: could not create FileOutputStream for " + svgFilename);

			return null;
		}
		
		return svgFile;
	}
	/**
     * Connects to the node to start a presentation.
     * Once we are done with the presenation we must close the connection with 
     * the device.
     * @throws NodeNotResponsiveException
     * @throws IOException
     * @throws Exception 
     */
	public int startPresentationData()
	throws NodeNotResponsiveException, IOException, Exception 
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "startPresentationData()");
        }

		verifyNodeHandleSet();
        
		int connectResult = connectToDevice();
		
		// connectToDevice throws on a failed connect, so the result seen here comes from a
		// successful connect.
		if (connectResult <= 0)
		{
            LOG.log(Level.WARNING, getLogHeader() + "startPresentationData: connectToDevice() failed: " + connectResult);
		}
		
		return connectResult;
	}
	/**
	 * Checks the user session.
	 * @return boolean
	 */
	private boolean isUserSessionValid()
	{
		// The session must still be registered in the current class session under its handle. A
		// session dropped from the class counts as invalid.
		return  getUserSession() != null && 
				ClassSession.getCurrent() != null && 
				ClassSession.getCurrent().findUserSessionByHandle(getUserSession().getHandle()) != null;
	}
	/**
	 * Tries to relocate the device of the user and reinstate 
	 * the connection with it.
	 */
	public void attemptToReinstateConnectionForUser()
	{
		if (!isUserSessionValid())
		{
			return;
		}
		
		boolean bIsDeviceOnNetwork = locateDeviceForUserSession(); 

		if (!bIsDeviceOnNetwork)
		{
			if (LOG.isLoggable(Level.INFO))
			{
				LOG.log(Level.INFO, getLogHeader() + "Could not relocate " +
	                                                	              "device for userName=" + getUserSession().getUserName());
			}
			
			return;
		}
		
		// connectToDevice throws when the node does not answer. The failure is only logged, and
		// the proxy stays without a connection.
		try
		{
			connectToDevice();
		}
		catch(Exception e)
		{
            LOG.log(Level.WARNING, getLogHeader() + "Unable to reinstate " +
                    		                                 "connection for userName=" + getUserSession().getUserName());
		}
	}
	/** 
	 * Gets a collection of all the NodeIDs for other nodes in the class
	 * @return all the connected node id's from the communication interface
	 */
	private INodeID[] getConnectedDeviceIDs()
	{
		return NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
	}
	/**
	 * If successful, sets the nodehandle for the device in question
	 * @return boolean
	 */
	private boolean locateDeviceForUserSession()
	{
		if (getUserSession() == null)
		{
			return false;
		}
		
		INodeID [] deviceIDs = getConnectedDeviceIDs();
		boolean isDeviceConnected = false;
		// Every connected node is compared with the session's node id. setDeviceID also refreshes
		// nodeHandle, so later connects use the relocated device.
		for (INodeID deviceID : deviceIDs)
		{
			if (getUserSession().getNodeID().equals(deviceID))
			{
				setDeviceID(deviceID);
				isDeviceConnected = true;
			}
		}
		
		return isDeviceConnected;
	}
	/** 
	 * Creates the subservice request for the next available data from the node.
	 * @param sizeOfDataHostWillAccept - the byte array for the subservice
	 * @return the formatted byte array
	 */
	private byte[] createSubserviceRequestForData(final int sizeOfDataHostWillAccept)
	{
		// Every request builder fills the one shared subserviceRequest array. For example, 1000
		// gives bytes 04 03 E8 0A.
		subserviceRequest[0] = RDY_FOR_DATA;
		subserviceRequest[1] = (byte)((sizeOfDataHostWillAccept >> 8) & 0xFF);
		subserviceRequest[2] = (byte)(sizeOfDataHostWillAccept & 0xFF);
		subserviceRequest[3] = MAX_KEYS_PER_FRAME;
		
		return subserviceRequest;
	}
	/**
	 * Creates the subservice request for a cleanup operation with the device.
	 * @return the formatted byte array
	 */
	private byte[] createSubserviceRequestForCleanup()
	{
		// Like the SVG request, only byte 0 is set. clenup writes all four bytes, so bytes 1 to 3
		// are left over from earlier requests.
		subserviceRequest[0] = RQST_CLEANUP;
		return subserviceRequest;
	}
	/**
	 * This function is called by the calling code after the call to startPresentationData() is 
	 * made.  This function will be called many times.  Once the client is done receiving data 
	 * the calling code must call endPresentationData().
	 * 
	 * The host must explicitly send the notification that it is ready for data.  
	 * In this case, its a ready for data request.
	 * @param baRlePacket ByteArrayOutputStream
	 * @param baKeyPressPacket ByteArrayOutputStream
	 * @param frameType IntegerBox
	 * @param bytesRead
	 * @return result of operation.  1 or > 0 means success, -1 means failure.
	 * @throws NodeNotResponsiveException 
	 * @throws IOException 
	 * @throws Exception 
	 */
	public int getNextPresentationData(ByteArrayOutputStream baRlePacket, 
                                                                   ByteArrayOutputStream baKeyPressPacket, 
                                                                   IntegerBox frameType,
                                                                   int bytesRead) 
	throws NodeNotResponsiveException, IOException, Exception
	{
		// Send the full four byte request, not just 1.
		return doGetPresentationData(RDY_FOR_DATA, bytesRead, baRlePacket, baKeyPressPacket, frameType);
	}
	/**
     * Once we are done with the presentation we must close the connection with the device.
     */
	public void endPresentationData()
	{
		// This must follow a presentation so the connection and the connections count are
		// released.
		disconnectFromDevice();
	}
	/**
     * Connects to the node and requests the first presentation data.
     * Subsequent requests for data are handled by getNextPresentationData
     * @param baRlePacket ByteArrayOutputStream
     * @param baKeyPressPacket ByteArrayOutputStream
     * @param frameType IntegerBox
     * @return result of operation.  1 or > 0 means success, -1 means failure.
	 * @throws NodeNotResponsiveException 
	 * @throws IOException 
	 * @throws Exception 
     */
	public int getPresentationData(ByteArrayOutputStream baRlePacket, 
                                                                 ByteArrayOutputStream baKeyPressPacket, 
                                                                 IntegerBox frameType) 
	throws NodeNotResponsiveException, IOException, Exception
	{
		// Pass default values in.
		return doGetPresentationData(SINGLE_BYTE_SUBSERVICE_MSG_SIZE, 
							   			0, 
				                        baRlePacket, 
				                        baKeyPressPacket, 
				                        frameType);
	}
	/**
	 * Method used by getNextPresentationData() and getPresentationData()
	 * to retrieve data from the node.  Subservice type request can vary
	 * depending on calling code method.
	 * @param subServiceMsgSize - the size of the subservice message
	 * @param bytesRead - the number of bytes read
	 * @param baRlePacket - the rle array
	 * @param baKeyPressPacket - the key array
	 * @param frameType
	 * @return the presentation data operation - success or failure
	 * @throws NodeNotResponsiveException
	 * @throws Exception
	 */
	private int doGetPresentationData(final int subServiceMsgSize,
			   		                  final int bytesRead,
                                      final ByteArrayOutputStream baRlePacket, 
                                      final ByteArrayOutputStream baKeyPressPacket, 
                                      final IntegerBox frameType) 
    throws NodeNotResponsiveException, Exception
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "doGetPresentationData()");
        }
		
		verifyNodeHandleSet();

		byte[] subserviceRequest = null;
		
		// Only the first request (size 1) opens a connection. Later requests reuse the handle
		// opened here or by startPresentationData, and fail if it has been dropped.
		if (subServiceMsgSize == SINGLE_BYTE_SUBSERVICE_MSG_SIZE)
		{
			int connectResult = connectToDevice();
			if (connectResult <= 0)
			{
                if (LOG.isLoggable(Level.INFO))
                {
                    LOG.log(Level.INFO, getLogHeader() + " doGetPresentationData: connectToDevice() failed: " + connectResult);
                }

				return connectResult;
			}			
		}

		// Bytes 1 and 2 carry the accepted size as a big-endian 16-bit value, so only the low 16
		// bits of bytesRead reach the node. The first request (size 1) sends only byte 0, so its
		// size field is never used.
		subserviceRequest = createSubserviceRequestForData(bytesRead);
		
		// The length written is subServiceMsgSize, not the array length. getPresentationData
		// passes 1, so only the command byte goes out. getNextPresentationData passes
		// RDY_FOR_DATA, whose value 4 equals SUBSERVICE_RQST_SIZE, so the full request goes out.
		int numBytesWritten = writeToDevice(getConnectionHandle(), 
				                            subserviceRequest, 
				                            subServiceMsgSize);
		
		if (numBytesWritten <= 0)
		{
            LOG.log(Level.WARNING, 
            			getLogHeader() + "doGetPresentationData: Error writing RDY_FOR_DATA request to device, error code: " + numBytesWritten);
            
			disconnectFromDevice();
			return numBytesWritten;
		}

		int returnVal = -1;
		try
		{
			returnVal = readDataFromDevice(baRlePacket, baKeyPressPacket, frameType);
		}
		catch (Exception e)
		{
            LOG.log(Level.WARNING, 
            			getLogHeader() + "doGetPresentationData: failed with Exception:" + e);
			
			returnVal = -1;
		}
		
		return returnVal;
	}
	/**
	 * Determines if the local ConnectionHandle is null or not.
	 * @return isDeviceConnected
	 */
	public boolean isDeviceConnected()
	{
		return null != getConnectionHandle() ? true : false;
	}
	/**
     * Disconnects from the node
     */
	public void disconnectFromDevice()
	{
		// Returning early here makes repeated disconnects harmless. Several failure paths call
		// this more than once.
		if (!isDeviceConnected())
		{
            LOG.log(Level.INFO, getLogHeader() + "disconnectFromDevice(): Device Disconnected, connection handle is null");

			return;
		}
	
		// The counter is decremented and the handle cleared even when NavNet.disconnect reports
		// failure, so a second call is a no-op.
		int err = NavNet.disconnect(connHandle);
    	
		if (err <= 0)
        {
            LOG.log(Level.WARNING, getLogHeader() + " disconnectFromDevice(): Disconnect failed, error code: " + err);
        }
    	
    	PresentationProxy.connections--;
    	
    	connHandle = null;
	}
	/**
	 * Parses the input buffer to get the rle data size
	 * @param inputBuffer - the byte array to parse 
	 * @return the rledata size
	 */
	private int getRleDataSizeFromReceivedMessage(final byte[] inputBuffer)
	{
		// The header layout is bytes 0 to 3 for the frame marker, 4 to 7 for the RLE size and 8 to
		// 11 for the key size, each big-endian.
		return byteArrayToInt(new byte[]{ inputBuffer[4], inputBuffer[5], inputBuffer[6], inputBuffer[7] });
	}
	/**
	 * Parses the input buffer to get the key pressed data size
	 * @param inputBuffer - the byte array to parse
	 * @return the keypressed data size
	 */
	private int getKeyPressedDataSizeFromReceivedMessage(final byte[] inputBuffer)
	{
		return byteArrayToInt(new byte[]{ inputBuffer[8], inputBuffer[9], inputBuffer[10], inputBuffer[11] });
	}
	/**
	 * Reads profile data to an array and properly sets the framtype variable.
	 * @param baRlePacket - ByteArrayOutputStream for the rle array
	 * @param baKeyPressPacket - ByteArrayOutputStream for the key array
	 * @param frameType - the type of frame received.
	 * @return the result of the read.
	 * @throws IOException
	 */
	protected int readDataFromDevice(final ByteArrayOutputStream baRlePacket, 
			                                     final ByteArrayOutputStream baKeyPressPacket, 
			                                     final IntegerBox frameType)
	throws IOException
	{
		// inputBuffer is allocated only by connectToDevice, so this needs a connection opened
		// earlier by this proxy. maxSize is in and out: it goes in as the buffer capacity and
		// comes back holding the length actually received.
		IntegerBox maxSize = new IntegerBox(inputBuffer.length);
		
		int payloadSize = readDataToArray(getConnectionHandle(), inputBuffer, maxSize);
		
		if (payloadSize <= 0)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "readDataFromDevice: Could not read max packet size from device, error code: " + payloadSize);
			
			disconnectFromDevice();
			
			return payloadSize;
		}
		
		// The 12-byte header must be present before bytes 0 to 11 are parsed, and the length must
		// fit the buffer.
		if (maxSize.getValue() < FIRST_DATA__MSG_HEADER_SIZE || maxSize.getValue() > inputBuffer.length)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "readDataFromDevice: Invalid message length from device: " + maxSize.getValue());
			
			disconnectFromDevice();
			
			return -1;
		}
		
		// frameType is left unchanged for KEY_PRESS, CONT_FRAME and unknown markers. Callers see
		// whatever value they passed in.
		setFrameTypeFromReceivedMessage(inputBuffer, frameType);

		int rleDataSize = getRleDataSizeFromReceivedMessage(inputBuffer);
		
		int keyPressDataSize = getKeyPressedDataSizeFromReceivedMessage(inputBuffer);
		
		// The sizes are signed 4-byte values, so a header byte at 0x80 or above in the top
		// position gives a negative size. Such sizes are rejected before they are used as write
		// lengths.
		if (rleDataSize < 0 || keyPressDataSize < 0)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "readDataFromDevice: Invalid data sizes from device, rle: " + rleDataSize + ", key: " + keyPressDataSize);
			
			disconnectFromDevice();
			
			return -1;
		}
		
		int readResult = setDataFromReceivedMessage(inputBuffer, 
				                                   rleDataSize, 
				                                   keyPressDataSize, 
				                                   baRlePacket, 
				                                   baKeyPressPacket);
		
		if (readResult <= 0)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "readDataFromDevice: Could not read rle / key pressed data from device, error code: " + readResult);
			
			disconnectFromDevice();
			
			return readResult;
		}
		
		return 1;
	}
	/**
     * Whether data was received successfully from a node.
     * @param tmpBuffer byte[]
     * @param rleSize int
     * @param keyPressSize int
     * @param baRlePacket ByteArrayOutputStream
     * @param baKeyPressPacket ByteArrayOutputStream
     * @return - int
     */
	private int setDataFromReceivedMessage(final byte[] tmpBuffer, 
			                           final int rleSize, 
			                           final int keyPressSize, 
			                           final ByteArrayOutputStream baRlePacket, 
			                           final ByteArrayOutputStream baKeyPressPacket)
	{
		int rleCount = 0;
		int rleOffset = 0;
		int rleBytesLeft = rleSize;
		int keyBytesLeft = keyPressSize;

		int maxDataLength = getMaxDataLengthForConnection();

		// Put the first part of the RLE packet in the current buffer
		
		rleCount = getBytesToWriteFromCurrentMessage(rleBytesLeft, 
				                                                         maxDataLength, 
				                                                         FIRST_DATA__MSG_HEADER_SIZE);			
				
		baRlePacket.write(tmpBuffer, FIRST_DATA__MSG_HEADER_SIZE, rleCount);
		
		rleBytesLeft -= rleCount;
		
		// When the header plus RLE data does not fit in one message, the rest of the RLE data
		// comes from further reads on the connection.
		if ((rleSize + FIRST_DATA__MSG_HEADER_SIZE) > maxDataLength)
		{
			rleOffset = obtainRemainingDataBytes(rleBytesLeft, maxDataLength, baRlePacket);
		}
		else
		{
			rleOffset = FIRST_DATA__MSG_HEADER_SIZE + rleCount;
		}
		
		// The stream must hold exactly rleSize bytes. A short or failed follow-up read shows up
		// here as a size mismatch.
		if (baRlePacket.size() != rleSize)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "Did not receive expected rle data bytes");
			return -1;
		}
		
		// Now, put the first part of the key press packet in the current buffer.
		
		int keyPressCount = getBytesToWriteFromCurrentMessage(keyPressSize, 
				                                                                          maxDataLength, 
				                                                                          rleOffset);
		
		baKeyPressPacket.write(tmpBuffer, rleOffset, keyPressCount);
		
		keyBytesLeft -= keyPressCount;
		
		// When all key bytes were in the first message, keyBytesLeft is 0 and no further read
		// happens.
		obtainRemainingDataBytes(keyBytesLeft, maxDataLength, baKeyPressPacket);
		
		if (baKeyPressPacket.size() != keyPressSize)
		{
            LOG.log(Level.SEVERE, getLogHeader() + "Did not receive expected key data bytes");
			return -1;
		}
		
		return 1;
	}
	/** 
	 * Used to determine the number of bytes need to write from the current message.
	 * Either copy the remaining number of bytes needed or copy the max amount available.
	 * @param numBytesToSave - the remaining number of bytes left to write from this message
	 * @param maxDataLength - the maximum amount of data in an incoming message
	 * @param bytesReadFromBuffer_Total - the 'read pointer' for this message
	 * @return the number of bytes to write from the current message
	 */
	private int getBytesToWriteFromCurrentMessage(final int numBytesToSave, 
			                                     final int maxDataLength, 
			                                     final int bytesReadFromBuffer_Total)
	{
		int rleBytesRead = 0;
		
		// This returns the smaller of the bytes still wanted and the room left after the read
		// position. For example, with 1500 wanted, a 1024 limit and position 12, it returns 1012.
		if (numBytesToSave <= (maxDataLength - bytesReadFromBuffer_Total))
		{
			// Read remaining part of RLE packet from current buffer.
			rleBytesRead = numBytesToSave;
		}
		else
		{
			// Copy as much as possible from the current buffer.
			rleBytesRead = (maxDataLength - bytesReadFromBuffer_Total);
		}
		
		return rleBytesRead;
	}
	/** 
	 * Used to obtain the next available bytes from the node.
	 * @param remainingBytes - the remaining bytes in the incoming node message
	 * @param maxDataLength - the max size of the incoming message
	 * @param baBuffer - the buffer to write to
	 * @return the number of bytes taken from the last message read, or -1 on a failed read
	 */
	private int obtainRemainingDataBytes(final int remainingBytes,
			                                     final int maxDataLength,
			                                     final ByteArrayOutputStream baBuffer)
	{
		int bytesReadFromBuffer = 0;
		int totalBytesRead = 0;
		int bytesReadFromStream = 0;
		int tmpBytesLeft = remainingBytes;
		
		IntegerBox sizeBuffer = new IntegerBox(); 
		
		byte[] streamData = inputBuffer;
		
		// Reads continue until remainingBytes have been copied. A value of 0 or less skips the
		// loop and returns 0 without reading.
		while (totalBytesRead < remainingBytes)
		{
			// NavNet.read overwrites the box with the received length, so it is reset to the
			// capacity before every read.
			sizeBuffer.setValue(maxDataLength);
			
			int err = readDataToArray(getConnectionHandle(), streamData, sizeBuffer);	
			
			if (err <= 0)
			{
				LOG.log(Level.WARNING, getLogHeader() + "bad data read.  error= " + err);
				
				return -1;
			}
					
			bytesReadFromStream = sizeBuffer.getValue();
			
			if (bytesReadFromStream < 0 || bytesReadFromStream > streamData.length)
			{
				LOG.log(Level.WARNING, getLogHeader() + "bad data length.  length= " + bytesReadFromStream);
				
				return -1;
			}
		    
		    // Only the bytes still owed are copied from the last message. Anything after them in
		    // that message is not written to baBuffer.
		    if (tmpBytesLeft <= bytesReadFromStream)
		    {
		    	// This part of remaining bytes is in the last part of the incoming message/stream
		    	// so just take what remains.
		    	
		    	bytesReadFromBuffer = tmpBytesLeft;
		    }
		    else
		    {
		    	// This part of remaining bytes spans multiple incoming messages so
		    	// just take whatever is left over in the current message.
		    	
		    	bytesReadFromBuffer = bytesReadFromStream;
		    }
		    
		    baBuffer.write(streamData, 0, bytesReadFromBuffer);
		    
		    totalBytesRead += bytesReadFromBuffer;
		    tmpBytesLeft -= bytesReadFromBuffer;
		}
		
		// This is the count taken from the final message only, not the total copied.
		return bytesReadFromBuffer;
	}
	/**
	 * Based on the bytes from the node, set the description of the frame we are looking at.
	 * @param buffer - the bytes from the node
	 * @param frameType - the frame type for the incoming data
	 */
	private void setFrameTypeFromReceivedMessage(final byte[] buffer, IntegerBox frameType)
	{
		// The marker is a full 4-byte big-endian int compared against the byte codes. For example,
		// 00 00 00 33 gives 51, which is KEY_FRAME.
		int marker = byteArrayToInt(new byte[]{ buffer[0], buffer[1], buffer[2], buffer[3] });
		
		switch(marker)
		{
			case KEY_PRESS:
				LOG.log(Level.WARNING, getLogHeader() + "Received KEY_PRESS when it was not supposed to be received.");
				break;
			case KEY_FRAME:
				frameType.setValue(marker);
				break;
			case DELTA_FRAME:
				frameType.setValue(marker);
				break;
			case CONT_FRAME:
				LOG.log(Level.WARNING, getLogHeader() + "Received CONT_FRAME when it was not supposed to be received.");
				break;
			case COMPKEY_FRAME:
				frameType.setValue(marker);
				break;
			case COMPDEL_FRAME:
				frameType.setValue(marker);
				break;
			default:
                LOG.log(Level.WARNING, getLogHeader() + "Received unknown marker byte from device.");
				break;
		}
	}
	/**
	 * Converts four big-endian bytes to an int.
	 * @param b - the byte[] to convert
	 * @return the byte data in int form
	 */
	int byteArrayToInt(byte[] b) 
	{
	    // ByteBuffer defaults to big-endian and needs at least four bytes. For example, {0, 0,
	    // 0x01, 0x2C} gives 300.
	    return ByteBuffer.wrap(b).getInt();
	}
	/**
     * Sends a cleanup request to a node and disconnects from it.
     * @return 1 or > 0 means success, -1 means failure.
     * @throws NodeNotResponsiveException 
     * @throws Exception 
     */
	public int clenup()
	throws NodeNotResponsiveException, Exception 
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "clenup()");
        }

		// This opens a fresh connection. connectToDevice closes any connection the proxy already
		// holds.
		int connectResult = connectToDevice();
		
		if (connectResult <= 0)
		{
            if (LOG.isLoggable(Level.FINE))
            {
                LOG.log(Level.FINE, getLogHeader() + " clenup: Call to connectToDevice() failed: " + connectResult);
            }

			return connectResult;
		}
		
		// Set the byte array fields for the cleanup request.
		
		byte[] subserviceRequest = createSubserviceRequestForCleanup();
		
		int bytesWritten = writeToDevice(getConnectionHandle(), 
				               subserviceRequest, 
                               subserviceRequest.length);
		
		if (bytesWritten <= 0)
		{
            LOG.log(Level.WARNING, getLogHeader() + " clenup: Failed sending RQST_CLEANUP to device, error code: " + bytesWritten);
		}
		
		// The proxy always disconnects after the cleanup request, whether or not the write
		// succeeded.
		disconnectFromDevice();
		
		return bytesWritten;
	}
	/**
	 * Verifies that the connection is good.
	 * @return 1 means success, other means failed
	 * @throws NodeNotResponsiveException
	 * @throws Exception
	 */
	public int checkConnection()
	throws NodeNotResponsiveException, Exception 
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "checkConnection()");
        }

		// The connection is opened only to test it and is closed at once. A failed connect throws
		// before the disconnect runs.
		int connectResult = connectToDevice();
		
		disconnectFromDevice();
		
		return connectResult;
	}
	/**
     * Connect to a node.
     * @return 1 or > 0 means success, -1 means failure.
     * @throws NodeNotResponsiveException 
     * @throws Exception 
     */
	protected int connectToDevice() throws NodeNotResponsiveException, Exception
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "connectToDevice()");
        }

        // An open handle is closed first, so one proxy never holds two connections or counts
        // itself twice in connections.
        if (connHandle != null)
        {
        	disconnectFromDevice();
        }
        
        verifyNodeHandleSet();
        
        // No need to set result code as it is the error code for NavNet.connect().
        
        connHandle = new ConnectionHandle();

		// connHandle is created just before this call and is filled by NavNet.connect.
		int err = NavNet.connect(getNodeHandle(), 16466, connHandle);
		
		// Failure throws NodeNotResponsiveException instead of returning. The handle and max size
		// are cleared first, so the proxy reads as disconnected.
		if (err <= 0)
		{
            LOG.log(Level.WARNING, getLogHeader() + " connectToDevice: Connect to device failed, error code: " + err);
            
            connHandle = null;
            inputBufferMaxSize = 0;
            
            throw new NodeNotResponsiveException();
		}
		
		// inputBuffer is replaced on every connect and sized to this connection's max data length.
		// Later reads and size checks depend on it.
		inputBufferMaxSize = NavNet.getConnMaxDataLength(connHandle);
		
		inputBuffer = new byte[inputBufferMaxSize];
		
		// connections goes up only on a successful connect and down in disconnectFromDevice.
		PresentationProxy.connections++;
		
		return err;
	}
	/**
	 * Checks the INodeID to see if its one of the color handhelds
	 * @return boolean
	 */
	public boolean isColorNode()
	throws Exception
	{
        if (LOG.isLoggable(Level.FINEST))
        {
            LOG.log(Level.FINEST, getLogHeader() + "isColorNode()");
        }

		boolean isColorNode = false;
		
		// A missing device id throws instead of returning false.
		verifyDeviceIdSet();
		
		for (byte colorNodeID : COLOR_TYPES)
		{
			// The node's type code is compared with each of the four COLOR_TYPES codes. A match on
			// any one of them marks a color node.
			if (getDeviceID().getNodeTypeCode() == colorNodeID)
			{
				isColorNode = true;
				break;
			}
		}
		
		return isColorNode;
	}
}
