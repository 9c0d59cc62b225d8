/*
 * Binds the generic base response builder to this type; adds nothing.
 */
package com.belveren.sdk.request;

import com.belveren.common.builder.BaseResponseBuilder;

public class ResponseBuilder extends BaseResponseBuilder<ResponseBuilder> {
}
