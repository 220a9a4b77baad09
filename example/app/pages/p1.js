function refreshEmployees() {
    apex.region("employees").refresh();
}
