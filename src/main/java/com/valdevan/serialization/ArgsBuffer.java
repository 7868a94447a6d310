/*
 * Base class for binary messages whose subclasses write and read their fields in a fixed order.
 * Integers take four little-endian bytes; strings and byte arrays are length-prefixed, with -1
 * marking null. The read entry points set the input stream and the serialize entry points set the
 * output stream before calling readFields or writeFields, so the helpers work only inside those
 * calls.
 */
package com.valdevan.serialization;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class ArgsBuffer
{
    /**
     * Set by readFromBytes and readFromStream; read helpers consume it in order.
     */
    private ByteArrayInputStream _data;
    private ByteArrayOutputStream _result;

    abstract protected void writeFields() throws IOException;
    abstract protected void readFields() throws IOException;
    
    public void readFromBase64(String data) throws IOException
    {
        byte[] rawData = Base64.decode(data, Base64.DEFAULT);
        readFromBytes(rawData);
    }
    
    /**
     * Fields are parsed from the start of the array; trailing bytes are not read.
     */
    public void readFromBytes(byte[] rawData) throws IOException
    {
        _data = new ByteArrayInputStream(rawData);
        readFields();
    }
    
    /**
     * Sharing the caller's stream lets a nested object continue reading from the current position.
     */
    protected void readFromStream(ByteArrayInputStream data) throws IOException {
        _data = data;
        readFields();
    }
    
    public void writeToStream(ByteArrayOutputStream output) throws IOException {
        _result = output;
        writeFields();
    }
    
    /**
     * Length -1 yields null and 0 yields "". Bytes 02 00 00 00 68 69 decode to "hi".
     */
    protected String readString() throws IOException
    {
        int l = readInt();
        if(l<0) return null;

        byte dataBuffer[] = new byte[l];
        _data.read(dataBuffer);

        return new String(dataBuffer, "UTF-8");
    }
    
    // Little-endian 32-bit integer
    protected int readInt() throws IOException
    {
        // Bytes 2C 01 00 00 give 300, and FF FF FF FF gives -1.
        byte tmp[] = new byte[4];
        _data.read(tmp);

        return ((tmp[0] & 255)
            | ((tmp[1] & 255) << 8) 
            | ((tmp[2] & 255) << 16)
            | ((tmp[3] & 255) << 24)); 
    }
    
    /**
     * Length -1 yields null and 0 an empty array.
     */
    protected byte[] readBytes() throws IOException
    {
        int dataLen = readInt();
        if (dataLen < 0) return null;
        byte[] binData = null;
        if (dataLen > 0) {
            binData = new byte[dataLen];
            _data.read(binData);
        }
        else binData = new byte[0];
        return binData;
    }
    
    protected ByteArrayInputStream getInput() {
        return _data;
    }
    
    protected ByteArrayOutputStream getOutput() {
        return _result;
    }
    
    /**
     * Starts a fresh output on each call, so repeated calls do not accumulate.
     */
    public byte[] serializeToBytes() throws IOException {
        _result = new ByteArrayOutputStream();
        writeFields();
        return _result.toByteArray();
    }
    
    public byte[] serializeToBytesOrNull() {
        byte[] res = null;
        try {
            _result = new ByteArrayOutputStream();
            writeFields();
            res = _result.toByteArray();
        }
        catch (IOException e) {
            Log.e(this.getClass().getCanonicalName(), "getSerializedDataOrNull(): Serialization exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * DEFAULT flags insert line breaks, including a trailing newline, into the Base64 text.
     */
    public String serializeToBase64() throws IOException {
        byte[] rawData = serializeToBytes();
        return Base64.encodeToString(rawData, Base64.DEFAULT);
    }
    
    /**
     * Returns null and logs when writeFields throws.
     */
    public String serializeToBase64OrNull() {
        String res = null;
        try {
            byte[] rawData = serializeToBytes();
            return Base64.encodeToString(rawData, Base64.DEFAULT);
        }
        catch (IOException e) {
            Log.e(this.getClass().getCanonicalName(), "getSerializedEncodedDataOrNull(): Serialization exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return res;
    }
    
    // Little-endian 32-bit integer
    protected void writeInt(int v) {
        // 300 is written as 2C 01 00 00, and -1 as FF FF FF FF.
        _result.write((v >> 0) & 255);
        _result.write((v >> 8) & 255);
        _result.write((v >> 16) & 255);
        _result.write((v >> 24) & 255);
    }
    
    /**
     * Null writes -1 and an empty string writes 0 with no bytes. Otherwise the UTF-8 byte count
     * precedes the bytes, so "é" is written as length 2.
     */
    protected void writeString(String s) throws IOException {
        if(s==null) writeInt(-1);
        else if(s==null || s.isEmpty()) writeInt(0);
        else if(s!=null && !s.isEmpty()) {
            byte rawData[] = s.getBytes(Charset.forName("UTF-8"));
            writeInt(rawData.length);
            _result.write(rawData);
        }
    }
    
    /**
     * Null writes -1, and an empty array writes just the length 0.
     */
    protected void writeBytes(byte[] binData) throws IOException {
        if (binData == null)
        {
            writeInt(-1);
        }
        else
        {
            writeInt(binData.length);
            if (binData.length > 0)
            {
                _result.write(binData);
            }
        }
    }
}
