// Stand-in for the iFlytek SparkChain SDK: the recognition callbacks (results and errors), called on the SDK's own thread.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);
}
