/*
 * Declares no members, so all its behaviour comes from ReceiveIntercomReqActivity.
 */
package com.vivo.walkietalkie.biz_chat.activity;

public class UnlockReceiveReqActivity extends ReceiveIntercomReqActivity {
}
