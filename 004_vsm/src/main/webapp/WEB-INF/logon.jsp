<%-- Stand-in for the platform's logon page (an outside sign-in service, not part of this program):
     SystemValidationFilter forwards an unlicensed or unauthorized request here. --%>
<%@ page contentType="text/plain;charset=UTF-8" %><% response.setStatus(401); %>Sign-in required: ${param._directive}
