// Replacement of the maker's REST library (an error body from the server, thrown by the template), written for this app.
package in.nortavan.rest;

public class RestTenplateErrorResponse extends RuntimeException {

    private final CommonResponse errorResponse;

    public RestTenplateErrorResponse(CommonResponse errorResponse) {
        super(String.valueOf(errorResponse));
        this.errorResponse = errorResponse;
    }

    public CommonResponse getErrorResponse() {
        return errorResponse;
    }
}
