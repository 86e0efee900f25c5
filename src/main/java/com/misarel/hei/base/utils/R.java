package com.misarel.hei.base.utils;

public final class R {
    
    private R() {
    }
    
    public static final class attr {
        public static int SpinKitViewStyle = 2130903042;
        public static int clear_drawable = 2130903202;
        public static int clear_size = 2130903203;
        public static int he_code_et_background = 2130903404;
        public static int he_code_et_cursor_color = 2130903405;
        public static int he_code_et_cursor_height = 2130903406;
        public static int he_code_et_cursor_width = 2130903407;
        public static int he_code_et_foucs_background = 2130903408;
        public static int he_code_et_height = 2130903409;
        public static int he_code_et_inputType = 2130903410;
        public static int he_code_et_number = 2130903411;
        public static int he_code_et_spacing = 2130903412;
        public static int he_code_et_text_color = 2130903413;
        public static int he_code_et_text_size = 2130903414;
        public static int he_code_et_underline_default_color = 2130903415;
        public static int he_code_et_underline_focus_color = 2130903416;
        public static int he_code_et_underline_height = 2130903417;
        public static int he_code_et_underline_show = 2130903418;
        public static int he_code_et_width = 2130903419;
        public static int left_drawable = 2130903547;
        public static int left_size = 2130903548;
        
        private attr() {
        }
    }
    
    public static final class drawable {
        public static int he_et_svg_ic_clear_12dp = 2131165371;
        public static int he_vciv_paste_bg = 2131165395;
        
        private drawable() {
        }
    }
    
    public static final class id {
        public static int he_view_loading = 2131231074;
        public static int number = 2131231147;
        public static int numberPassword = 2131231148;
        public static int text = 2131231261;
        public static int textPassword = 2131231263;
        
        private id() {
        }
    }
    
    public static final class layout {
        public static int misarel_view_loading = 2131427384;
        
        private layout() {
        }
    }
    
    public static final class style {
        public static int SpinKitView = 2131755266;
        
        private style() {
        }
    }
    
    public static final class styleable {
        public static int HeClearEditText_clear_drawable = 0;
        public static int HeClearEditText_clear_size = 1;
        public static int HeClearEditText_left_drawable = 2;
        public static int HeClearEditText_left_size = 3;
        public static int HeCodeInputView_he_code_et_background = 0;
        public static int HeCodeInputView_he_code_et_cursor_color = 1;
        public static int HeCodeInputView_he_code_et_cursor_height = 2;
        public static int HeCodeInputView_he_code_et_cursor_width = 3;
        public static int HeCodeInputView_he_code_et_foucs_background = 4;
        public static int HeCodeInputView_he_code_et_height = 5;
        public static int HeCodeInputView_he_code_et_inputType = 6;
        public static int HeCodeInputView_he_code_et_number = 7;
        public static int HeCodeInputView_he_code_et_spacing = 8;
        public static int HeCodeInputView_he_code_et_text_color = 9;
        public static int HeCodeInputView_he_code_et_text_size = 10;
        public static int HeCodeInputView_he_code_et_underline_default_color = 11;
        public static int HeCodeInputView_he_code_et_underline_focus_color = 12;
        public static int HeCodeInputView_he_code_et_underline_height = 13;
        public static int HeCodeInputView_he_code_et_underline_show = 14;
        public static int HeCodeInputView_he_code_et_width = 15;
        public static int[] HeClearEditText = {
                R.attr.clear_drawable, R.attr.clear_size, R.attr.left_drawable, R.attr.left_size
        };
        public static int[] HeCodeInputView = {
                R.attr.he_code_et_background, R.attr.he_code_et_cursor_color, R.attr.he_code_et_cursor_height,
                R.attr.he_code_et_cursor_width, R.attr.he_code_et_foucs_background, R.attr.he_code_et_height,
                R.attr.he_code_et_inputType, R.attr.he_code_et_number, R.attr.he_code_et_spacing,
                R.attr.he_code_et_text_color, R.attr.he_code_et_text_size, R.attr.he_code_et_underline_default_color,
                R.attr.he_code_et_underline_focus_color, R.attr.he_code_et_underline_height,
                R.attr.he_code_et_underline_show, R.attr.he_code_et_width
        };
        
        private styleable() {
        }
    }
}
