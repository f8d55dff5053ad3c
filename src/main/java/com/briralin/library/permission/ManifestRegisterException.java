/*
 * Unchecked exception with a fixed message, either for no manifest permissions at all or naming
 * one missing permission.
 */
package com.briralin.library.permission;

/**
 *    desc   : 没有在 AndroidManifest.xml 文件中注册权限异常
 */
final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException() {
        super("No permissions are registered in the manifest file");
    }

    ManifestRegisterException(String permission) {
        super(permission + ": Permissions are not registered in the manifest file");
    }
}
