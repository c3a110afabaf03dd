/*
 * Inherits all behaviour from the library's share callback activity and adds nothing.
 */
package com.dalvavio.customer;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {


}
