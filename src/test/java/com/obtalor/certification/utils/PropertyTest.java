package com.obtalor.certification.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    @Test
    public void fjPropertyKeepsChineseTextAndSaveXmlWritesOnlyAnExistingFile() throws Exception {
        Activity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        Properties props = new Properties();
        props.setProperty("username", "张三");
        File file = new File(activity.getFilesDir(), "cert/user.properties");
        FJProperty.save(props, file.getPath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("username=张三"));
        assertEquals("张三", FJProperty.read(file.getPath()).getProperty("username"));

        File xml = new File(activity.getFilesDir(), "cert/user.xml");
        FJProperty.saveXml(props, xml.getPath());
        assertFalse(xml.exists());
        assertTrue(xml.createNewFile());
        FJProperty.saveXml(props, xml.getPath());
        assertEquals("张三", FJProperty.readXml(xml.getPath()).getProperty("username"));
    }

    @Test
    public void faPropertyReadsAnAssetAndGivesEmptyOrDefaultForAMissingOne() {
        Activity activity = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        assertEquals("307", FAProperty.getProperty(activity, "cha.chg").getProperty("gameId"));
        assertEquals("3000307", FAProperty.getString(activity, "cha.chg", "channelId", ""));
        assertTrue(FAProperty.getProperty(activity, "no_such.chg").isEmpty());
        assertEquals("YSDK", FAProperty.getString(activity, "no_such.chg", "channelId", " YSDK "));
    }
}
