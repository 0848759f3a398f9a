package com.lorvalio.abroad.bean;

/**
 * Device report for PresentManager.init, sent as JSON. SdkInitPresent sends the device fields
 * itself, and nothing fills or sends this one.
 */
public class DeviceBean {
}
