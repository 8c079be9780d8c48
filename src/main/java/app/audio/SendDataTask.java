/*
 * Logs a send-data message's details when run: the message's own arg2, the separately passed arg2
 * and the payload length.
 */
package app.audio;

import android.os.Message;

import android.os.Handler;
import androidx.preference.CommonCalls;

import vivo.util.VLog;

public final class SendDataTask implements Runnable {

    public final Handler owner;
    public final Message message;
    public final int     arg2;
    public final byte[]  data;

    public SendDataTask(final Handler owner, final Message message, final int arg2, final byte[] data) {
        this.owner = owner;
        this.message = message;
        this.arg2 = arg2;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only builds and writes a debug line; a null payload is logged as Null instead of a
        // length.
        StringBuilder builder = new StringBuilder("handleMessage MSG_SEND_DATA msg.arg2=0x");
        CommonCalls.appendValueThenText(this.message.arg2, builder, " arg2:0x");
        CommonCalls.appendValueThenText(this.arg2, builder, " len:");
        byte[] data = this.data;
        VLog.d("walkietalkiesdk_VivoAudioManagerHelp",
                builder.append(data == null ? "Null" : (Object) Integer.valueOf(data.length)).toString());
    }
}
