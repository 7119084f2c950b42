/*
 * Shared string constants for log names, block storage keys, the key separator and the max label.
 */
package com.iflytek.mobileapm.agent.blockdetect.storage;

public interface StorageKeys {
    //brlog
    String biLogKey = "bilog";
    String brLogKey = "brlog";
    //block_storage
    String storageBlockRateKey = "storage_block_rate";
    String storageBlockInfoKey = "storage_block_info";
    //const_keys
    String emptyKeyE = "";
    String emptyKeyF = "";
    String emptyKeyG = "";
    String keySeparator = ",";
    String maxKey = "max";
}
