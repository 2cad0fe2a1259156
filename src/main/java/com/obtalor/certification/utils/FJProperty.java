/*
 * Reads and writes java.util.Properties files on disk, either as text in a given charset (UTF-8 by
 * default) or in the Properties XML format. Every method catches and prints its exceptions, so
 * reads return an empty or partly loaded Properties and writes fail without notice.
 */
package com.obtalor.certification.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

public class FJProperty {
	private static String CHARSET="UTF-8";
	public static  Properties read(String filePath)
	{
		return read(filePath,CHARSET);
	}
    public static  Properties read(String filePath,String charset)
    {
		Properties prop= new Properties();
		File file =new File(filePath);
        // A missing file yields an empty Properties rather than an error.
        if (file.exists())
        {
        	Reader in;
			try {
				in = new InputStreamReader(new FileInputStream(filePath), charset);
				prop.load(in);
	        	in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
		return prop;
    }
    
    public static  void save(Properties prop,String filePath)
    {
	    save( prop,filePath,CHARSET);
    }
  //properties 中文乱码问题
    public static void save(Properties prop,String filePath,String charset)
    {
    	try {
			File file =new File(filePath);
			// A path with no parent directory makes getParentFile return null; the resulting
			// exception is caught and nothing is written.
			file.getParentFile().mkdirs() ;
			Writer writer = new OutputStreamWriter(new FileOutputStream(file.getAbsolutePath()), charset);
			prop.store(writer, "FrxProperty");
        	writer.close();
        	
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    public static Properties readXml(String filePath)
    {
    	Properties prop= new Properties();
		File file =new File(filePath);
        if (file.exists())
        {
        	FileInputStream in;
			try {
				in = new FileInputStream(filePath);
				// The inner finally closes the stream even when the XML is malformed; the outer
				// catch then prints the error.
				try {
					prop.loadFromXML(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
 			}
        }
        
		return prop;
    }
    public static  void saveXml(Properties prop,String filePath)
    {
    	 saveXml(prop, filePath,CHARSET);
    }
    public static  void saveXml(Properties prop,String filePath,String charset)
    {
		File file =new File(filePath);
        // Unlike save, XML is written only when the file already exists; a new path is skipped and
        // no directories are created.
        if (file.exists())
        {
   
        	FileOutputStream os;
			try {
				os = new FileOutputStream(file);
				// charset names the encoding that is both declared in the XML header and used to
				// write it.
				prop.storeToXML(os,"FrxProperty",charset);
		        os.flush();   
		        os.close();   
			} catch (Exception e) {
 				e.printStackTrace();
			}
        } 
    }
}
