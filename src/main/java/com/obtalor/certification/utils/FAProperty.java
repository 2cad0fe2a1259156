/*
 * Loads a Properties file from the app's assets, decoding its text through Encrypt when it starts
 * with a marker prefix, and lets callers read one trimmed value from it.
 */
package com.obtalor.certification.utils;

import android.content.Context;

import com.fxlib.util.Encrypt;
import com.fxlib.util.FJFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;

public class FAProperty {

	public static Properties getProperty(Context context,String filename)
	{
		Properties   prop   =   new   Properties();
		try {
 			InputStream inputStream=context.getAssets().open(filename);
			String data=  FJFile.read(inputStream);
			// Text starting with "DATA$" has those five characters stripped and the rest passed to
			// Encrypt.Encryption before parsing; other text is parsed as is.
			if (data.startsWith("DATA$"))
			{
				 data=  Encrypt.Encryption(data.substring(5),-65537);
				 InputStream   in_withcode=new ByteArrayInputStream(data.getBytes("UTF-8"));
				 prop.load(in_withcode);
	             in_withcode.close();
			}else {
				 prop.load(new   ByteArrayInputStream(data.getBytes("UTF-8")));
				 inputStream.close();
			}
		} catch (Exception e)
         {
			// On any read or parse error the returned Properties is empty or partly loaded, never
			// null.
			e.printStackTrace();
		}
		return prop;
	}
	public static  String getString(Context context,String filepath,String name,String defval)
	{
		Properties prop= getProperty(context,filepath);
		// defval must be non-null when the key may be missing, because the result is trimmed.
		return  prop.getProperty(name,defval).trim();
	}
}
