package permission.request

/**
 * A permission request as it is built, handed to a CategoryView to show.
 */
class PermissionRequestBuilder
