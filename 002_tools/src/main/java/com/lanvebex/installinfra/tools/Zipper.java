/*
 * Builds one zip archive incrementally. The file given to the constructor is opened on the first
 * addFileToZip call, and each call appends one file as an entry with an optional four-byte extra
 * field. addFilesToZip loops addFileToZip over a list, naming entries relative to a base
 * directory, and writeAndClose finishes the archive. The two stream fields are the shared state;
 * writeAndClose clears them, so a later add opens the file anew and overwrites it.
 */
package com.lanvebex.installinfra.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zipper {
	
	private static final int BUFFER_SIZE = 4096;
	
	/**
	 * Bit flags that do not overlap. Each RWX constant ORs its three bits, giving 0x1C00 for
	 * owner, 0x380 for group and 0x70 for others.
	 */
	public static final class ExtraAttributes
    {
    	public static final int Owner_R = 0x1000;
    	public static final int Owner_W = 0x800;
    	public static final int Owner_X = 0x400;
    	public static final int Owner_RWX =  (Owner_R |  Owner_W |  Owner_X);
    	
    	public static final int Group_R = 0x200;
    	public static final int Group_W = 0x100;
    	public static final int Group_X = 0x80;
    	public static final int Group_RWX =  (Group_R |  Group_W |  Group_X);
    	
    	public static final int Other_R = 0x40;
    	public static final int Other_W = 0x20;
    	public static final int Other_X = 0x10;
    	public static final int Other_RWX =  (Other_R |  Other_W |  Other_X);

    }
	
	/**
	 * Destination archive, opened and truncated by openToWrite.
	 */
	private File zipFile = null;
	private FileOutputStream destOutputStream = null;
	/**
	 * Null until the first add and again after writeAndClose; openToWrite uses it to tell whether
	 * the archive is open.
	 */
	private ZipOutputStream zipOutputStream = null;
	
	public Zipper(File _file)
	{
		zipFile = _file;
	}
	
	/**
	 * Opens zipFile once and reuses the streams on later calls; returns false, printing the error,
	 * when the file cannot be created.
	 */
	private boolean openToWrite()
    {
    	if (zipOutputStream != null)
    	{
    		return true;
    	}
    	try {
			destOutputStream = new FileOutputStream(zipFile);
			zipOutputStream = new ZipOutputStream(new BufferedOutputStream(destOutputStream));
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
    	return true;
    }
	
	/**
	 * Appends each listed file and returns false if any file failed, but carries on with the rest;
	 * a null list adds nothing and returns true. extra maps a name as listed to the integer stored
	 * as that entry's extra field.
	 */
	public boolean addFilesToZip(Iterable<String> list_file, String path_list_file, Map<String, Integer> extra)
    { 
    	 if (list_file == null)
         {
    		 return true;
         }
    	
    	boolean ret = true;
    	
    	File cur_file = null;
    	URI cur_uri_relativ = null;
		for (String cur_filename : list_file)
		{
			cur_file = null;
			cur_uri_relativ = null;
			if (path_list_file == null)
			{
				cur_file = new File(cur_filename);
			}
			else
			{
				cur_file = new File(path_list_file, cur_filename);
			
			}
			
			// With a base directory, the entry name is the relative URI string: an existing /base
			// with sub/a.txt gives sub/a.txt. toString keeps URI escapes, so a space appears as
			// %20. Without a base, addFileToZip uses the bare file name.
			if (path_list_file != null)
			{
				cur_uri_relativ = new File(path_list_file).toURI().relativize(cur_file.toURI());
			}
			
			try {
				
				// get extra data
				Integer cur_extra = null;
				if (extra != null)
				{
					cur_extra = extra.get(cur_filename);
				}

				ret &= addFileToZip(cur_file, cur_uri_relativ, cur_extra);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = false;
			}
		 }
		 
		 return ret;
    }
	
	/**
	 * Opens the archive if needed and writes cur_file as one entry named relativepath, or the bare
	 * file name when that is null. A missing file throws FileNotFoundException before any entry is
	 * started; a read or write error returns false.
	 */
	public boolean addFileToZip(File cur_file, URI relativepath, Integer extradata) throws FileNotFoundException
    {
    	if (!openToWrite())
    	{
    		return false;
    	}
    	
        FileInputStream fis = new FileInputStream(cur_file);
        String relpath = cur_file.getName();
        if (relativepath != null)
        {
        	relpath = relativepath.toString();
        }
        ZipEntry entry = new ZipEntry(relpath);
        
        System.out.println("adding to zip : " + relpath);
        
        byte data[] = new byte[BUFFER_SIZE];
        int count;
        
        // The input is closed on every path, an error included.
        try (BufferedInputStream origin = new BufferedInputStream(fis, BUFFER_SIZE))
        {
      	  zipOutputStream.putNextEntry(entry);
            
            while((count = origin.read(data, 0, BUFFER_SIZE)) != -1)
            {
            	zipOutputStream.write(data, 0, count);
            }
            origin.close();
            
            if (extradata != null)
            {
            	entry.setExtra(intToByte(extradata));
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
	
	/**
	 * Packs the value into four bytes, most significant first: 0x1C00 gives 00 00 1C 00.
	 */
	private byte[] intToByte(Integer extradata) {
		if (extradata == null)
		{
			return null;
		}
		
		return ByteBuffer.allocate(Integer.SIZE/8).order(ByteOrder.BIG_ENDIAN).putInt(extradata).array();
	}
	
	/**
	 * @return false when the archive could not be finished
	 */
	public boolean writeAndClose()
	{
		boolean ret = true;
		if (zipOutputStream != null)
		{
			try {
				zipOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			}
		}
		zipOutputStream = null;
		
		// Closing the zip stream also closes destOutputStream beneath it, so this second close
		// normally has nothing left to do; its failure does not change the result.
		if (destOutputStream != null)
		{
			try {
				destOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		destOutputStream = null;
		return ret;
	}
}
