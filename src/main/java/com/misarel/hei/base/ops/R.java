package com.misarel.hei.base.ops;

public final class R {
    
    private R() {
    }
    
    public static final class string {
        public static int he_order_check_msg = 2131689651;
        
        private string() {
        }
    }
}
