#!/usr/bin/env python3
"""Puts the libraries' AARs on the class path and makes the R classes with Debian's aapt.

Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put the
AARs under target/aars (main) and target/test-aars (test). For each AAR it unzips classes.jar and
libs/*.jar into target/classes (test-classes for test AARs) and keeps a rewritten copy of its res/
for aapt v1. One aapt call then makes R for the app, for com.ixmenix.baselib and for each library
package, and the resource package Robolectric reads (target/app.ap_). R2 for ButterKnife is baselib's
R under another name.
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ixbebex.recorder2021"
BASELIB_PACKAGE = "com.ixmenix.baselib"


# Support-library names some AARs still use (SmartRefreshLayout 2.0.x), mapped to their androidx
# homes as the Android build's Jetifier does.
JETIFY = {
    "android/support/annotation/": "androidx/annotation/",
    "android/support/design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
    "android/support/design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout",
    "android/support/v4/content/ContextCompat": "androidx/core/content/ContextCompat",
    "android/support/v4/view/NestedScrollingChildHelper": "androidx/core/view/NestedScrollingChildHelper",
    "android/support/v4/view/NestedScrollingChild": "androidx/core/view/NestedScrollingChild",
    "android/support/v4/view/NestedScrollingParentHelper": "androidx/core/view/NestedScrollingParentHelper",
    "android/support/v4/view/NestedScrollingParent": "androidx/core/view/NestedScrollingParent",
    "android/support/v4/view/ScrollingView": "androidx/core/view/ScrollingView",
    "android/support/v4/view/ViewCompat": "androidx/core/view/ViewCompat",
    "android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "android/support/v4/view/animation/FastOutSlowInInterpolator": "androidx/interpolator/view/animation/FastOutSlowInInterpolator",
    "android/support/v4/widget/NestedScrollView": "androidx/core/widget/NestedScrollView",
    "android/support/v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
}
JETIFY_RE = re.compile("|".join(re.escape(k) for k in sorted(JETIFY, key=len, reverse=True)))


def jetify(data):
    """Renames support-library classes in a class file's constant pool (UTF-8 entries only)."""
    if b"android/support/" not in data:
        return data
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, index = 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].decode("utf-8", "surrogatepass")
            text = JETIFY_RE.sub(lambda m: JETIFY[m.group(0)], text)
            encoded = text.encode("utf-8", "surrogatepass")
            out += bytes([1]) + struct.pack(">H", len(encoded)) + encoded
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                index += 1
        index += 1
    out += data[i:]
    return bytes(out)


def unzip_classes(aar, out):
    z = zipfile.ZipFile(aar)
    if True:
        names = z.namelist()
        jars = [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for jar in jars:
            tmp = os.path.join(target, "aar-tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(tmp) as cj:
                for n in cj.namelist():
                    if n.endswith("/") or n.startswith("META-INF/"):
                        continue
                    dest = os.path.join(out, n)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = cj.read(n)
                    with open(dest, "wb") as f:
                        f.write(jetify(data) if n.endswith(".class") else data)
            os.remove(tmp)
        manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in names else ""
        package = re.search(r'package="([^"]+)"', manifest)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        return (package.group(1) if package else None), z, res


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        body, seen = m.group(2), set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return re.sub(r'\s+format="[^"]*"', "", a.group(0))
            return a.group(0)

        body = re.sub(r'<attr\b[^>]*?/>', attr, body)
        return m.group(1) + body + m.group(3)

    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)


def copy_res(z, res, dest):
    for n in res:
        data = z.read(n)
        path = os.path.join(dest, n[len("res/"):])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        folder = n.split("/")[1]
        if n.endswith(".xml"):
            text = data.decode("utf-8")
            if folder.startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            data = text.encode("utf-8")
        with open(path, "wb") as f:
            f.write(data)


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    res_root = os.path.join(target, "aar-res")
    packages, res_dirs = [], []
    for folder, out in (("aars", classes), ("test-aars", test_classes)):
        for aar in sorted(glob.glob(os.path.join(target, folder, "*.aar"))):
            name = os.path.basename(aar)[:-4]
            package, z, res = unzip_classes(aar, out)
            if res and folder == "aars":
                dest = os.path.join(res_root, name)
                if not os.path.isdir(dest):
                    copy_res(z, res, dest)
                res_dirs.append(dest)
            if package and folder == "aars" and package not in packages:
                packages.append(package)
            z.close()
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(root, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", os.path.join(root, "src/main/assets")] if os.path.isdir(os.path.join(root, "src/main/assets")) else []
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages + [BASELIB_PACKAGE]),
            "-F", os.path.join(target, "app.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    for line in (result.stdout + result.stderr).splitlines():
        if "libpng warning" not in line:
            print(line)
    if result.returncode != 0:
        sys.exit("aapt failed")
    baselib_r = os.path.join(gen, *BASELIB_PACKAGE.split("."), "R.java")
    with open(baselib_r, encoding="utf-8") as f:
        text = f.read()
    with open(os.path.join(os.path.dirname(baselib_r), "R2.java"), "w", encoding="utf-8") as f:
        f.write(text.replace("public final class R {", "public final class R2 {"))
    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n" % (
            os.path.join(target, "app.ap_"), os.path.join(root, "src/main/AndroidManifest.xml"), APP_PACKAGE))


main()
