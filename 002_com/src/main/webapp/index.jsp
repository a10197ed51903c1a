<%-- Entry page (the fail-over servlet forwards here): opens the dashboard. --%>
<% response.sendRedirect(request.getContextPath() + "/pages/dashboard.faces"); %>
