/*
 * Holds the identifiers read for the device: the IMEI of each SIM slot, the primary device ID, the
 * SIM count and an extra ID; getPreferredImei falls back to deviceId when imei is empty.
 */
package com.iflytek.common.util.system;

import com.iflytek.common.util.text.StringUtils;

public class DeviceIdentity
{
    
    /**
     * 主卡的IMEI
     */
    public String imei; 
    
    /**
     * 副卡的IMEI，单卡为空
     */
    public String secondImei; 
    
    /**
     * 主卡的DeviceId
     */
    public String deviceId; 
    
    //电话卡数量
    public int simCount = 1;
    
    public String extraId;
    
    public String getPreferredImei()
    {
        String preferredIemi = (StringUtils.isEmpty(imei)) ? deviceId : imei;
        return preferredIemi;
    }
    
}
