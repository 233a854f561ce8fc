/*
 * Models a nested upload response as three levels of plain holders: an outer object with one
 * field, a response that carries request_id and a Result, and the Result holding code, message and
 * a module flag. Fields are public and keep their snake_case names, and the getters and setters
 * simply read and write them. Each accessor catches Throwable, logs it through ErrorLogger and
 * falls back to null or false, so no method here throws.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ErrorLogger;

public class URBInfo {
    /**
     * The holder's only field; it stays null until it is set, and getting it then returns null.
     */
    public AlibabaAliqinPnsInfoUploadResponse alibaba_aliqin_pns_info_upload_response;

    public AlibabaAliqinPnsInfoUploadResponse getAlibaba_aliqin_pns_info_upload_response() {
        try {
            return alibaba_aliqin_pns_info_upload_response;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    /**
     * Stores the reference as given and makes no copy, so later changes to that object show up
     * here.
     */
    public void setAlibaba_aliqin_pns_info_upload_response(AlibabaAliqinPnsInfoUploadResponse alibaba_aliqin_pns_info_upload_response) {
        try {
            this.alibaba_aliqin_pns_info_upload_response = alibaba_aliqin_pns_info_upload_response;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Static, so it can be built without an outer URBInfo instance.
     */
    public static class AlibabaAliqinPnsInfoUploadResponse {
        public String request_id;
        /**
         * Null until it is set, so callers should check getResult before reading code or message
         * from it.
         */
        public Result result;

        public String getRequest_id() {
            try {
                return request_id;
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }

            return null;
        }

        public Result getResult() {
            try {
                return result;
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }

            return null;
        }

        public void setRequest_id(String request_id) {
            try {
                this.request_id = request_id;
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }

        public void setResult(Result result) {
            try {
                this.result = result;
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }

        /**
         * Also static, so a Result can be created and set on its own.
         */
        public static class Result {
            public String code;
            public String message;
            /**
             * A primitive that defaults to false, so an unset flag cannot be told apart from an
             * explicit false.
             */
            public boolean module;

            public String getCode() {
                try {
                    return code;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }

                return null;
            }

            public String getMessage() {
                try {
                    return message;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }

                return null;
            }

            public boolean isModule() {
                try {
                    return module;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }

                // Reached only if the read throws; it matches the default, so callers see false in
                // both cases.
                return false;
            }

            public void setCode(String code) {
                try {
                    this.code = code;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }

            public void setMessage(String message) {
                try {
                    this.message = message;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }

            /**
             * Plain assignment with no check; any boolean is accepted.
             */
            public void setModule(boolean module) {
                try {
                    this.module = module;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }
}
