#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, initialize).

Arguments: source paths under src/main/java that stay out of the build (see README).

1. Mirrors src/main/java into target/src-main (symbolic links), less the excluded paths.
2. Unpacks every AAR that maven-dependency-plugin copied into target/aar-files, and puts its classes on the class
   path (target/classes).
3. Compiles the AARs' resources and src/main/res with Debian's aapt2 and links them into one resource APK, each
   resource that the committed R.java files name keeping its committed id (--stable-ids). The libraries' R classes
   are generated into target/generated-sources/r; the committed R.java files stay as they are.
4. Writes com/android/tools/test_config.properties, from which Robolectric reads the manifest and resources.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
TARGET = ROOT / "target"
JAVA = ROOT / "src/main/java"
MANIFEST = ROOT / "src/main/AndroidManifest.xml"
APP_RES = ROOT / "src/main/res"
FRAMEWORK = Path("/usr/share/android-framework-res/framework-res.apk")
APP_PACKAGE = "com.fenvovel.managementassistant"
# aapt2 2.19 links against API 29: resources for later platform versions are left out.
NEWER_QUALIFIER = re.compile(r"-v(3\d)\b")


def run(*args):
    result = subprocess.run([str(a) for a in args], capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(str(a) for a in args[:3]))


def mirror_sources(excluded):
    out = TARGET / "src-main"
    if out.exists():
        shutil.rmtree(out)
    for path in JAVA.rglob("*"):
        rel = path.relative_to(JAVA).as_posix()
        if not path.is_file() or any(rel == e or rel.startswith(e.rstrip("/") + "/") for e in excluded):
            continue
        link = out / rel
        link.parent.mkdir(parents=True, exist_ok=True)
        link.symlink_to(path)


def unpack_aars():
    aars = []
    classes = TARGET / "classes"
    classes.mkdir(parents=True, exist_ok=True)
    for file in sorted((TARGET / "aar-files").glob("*.aar")):
        aar = TARGET / "aars" / file.stem
        aars.append(aar)
        stamp = TARGET / "aar-stamps" / aar.name
        if stamp.exists():
            continue
        with zipfile.ZipFile(file) as z:
            z.extractall(aar)
        for jar in [aar / "classes.jar", *sorted((aar / "libs").glob("*.jar"))]:
            if jar.exists():
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                           if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        stamp.parent.mkdir(parents=True, exist_ok=True)
        stamp.touch()
    return aars


def adapt_library(res):
    """aapt2 2.19 knows no <macro>, and API 29 no android:lStar: each @macro/NAME is replaced by the macro's text;
    lStar values are dropped, and the styleable entry becomes an own attribute that keeps the field the library
    code reads (ColorStateListItem_android_lStar)."""
    for xml in res.rglob("*.xml"):
        text = xml.read_text(encoding="utf-8")
        new = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        new = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
        if new != text:
            xml.write_text(new, encoding="utf-8")
    macros = {}
    for values in res.glob("values*/*.xml"):
        text = values.read_text(encoding="utf-8")
        for name, body in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
            macros[name] = body.strip()
    if not macros:
        return
    for xml in res.rglob("*.xml"):
        text = xml.read_text(encoding="utf-8")
        new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        if new != text:
            xml.write_text(new, encoding="utf-8")


def package_of(aar):
    return re.search(r'package="([^"]+)"', (aar / "AndroidManifest.xml").read_text(encoding="utf-8")).group(1)


def compile_library(aar):
    """Returns the compiled resources of an AAR, or None."""
    res = aar / "res"
    if not res.is_dir() or not any(res.iterdir()):
        return None
    out = TARGET / "res-libs" / (aar.name + ".zip")
    if not out.exists():
        work = TARGET / "res-libs" / aar.name
        if work.exists():
            shutil.rmtree(work)
        for d in res.iterdir():
            if not NEWER_QUALIFIER.search(d.name):
                shutil.copytree(d, work / d.name)
        adapt_library(work)
        run("aapt2", "compile", "--dir", work, "-o", out)
    return out


def stable_ids():
    """One line per id in the committed R.java files: package:type/name = 0x7f......"""
    ids = {}
    for r in JAVA.rglob("R.java"):
        kind = None
        for line in r.read_text(encoding="utf-8").splitlines():
            m = re.match(r"\s*public static (?:final )?class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.match(r"\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
            if m and kind and kind != "styleable":
                value = int(m.group(2), 0)
                if value >> 24 == 0x7f:
                    name = m.group(1).replace("_", ".") if kind == "style" else m.group(1)
                    ids[(kind, name)] = value
    path = TARGET / "stable-ids.txt"
    path.write_text("".join(f"{APP_PACKAGE}:{k}/{n} = 0x{v:08x}\n" for (k, n), v in sorted(ids.items())))
    return path


def link(aars):
    app_zip = TARGET / "res-app.zip"
    if app_zip.exists():
        app_zip.unlink()
    run("aapt2", "compile", "--dir", APP_RES, "-o", app_zip)
    gen = TARGET / "generated-sources" / "r"
    if gen.exists():
        shutil.rmtree(gen)
    committed = sorted({str(p.parent.relative_to(JAVA)).replace("/", ".") for p in JAVA.rglob("R.java")})
    packages = sorted({package_of(a) for a in aars} | set(committed))
    args = ["aapt2", "link", "-o", TARGET / "resources.apk", "-I", FRAMEWORK, "--manifest", MANIFEST,
            "--auto-add-overlay", "--stable-ids", stable_ids(),
            "--java", gen, "--extra-packages", ":".join(p for p in packages if p != APP_PACKAGE)]
    for aar in aars:
        compiled = compile_library(aar)
        if compiled:
            args += ["-R", compiled]
    run(*args, "-R", app_zip)
    symbols = {package_of(a): a / "R.txt" for a in aars}
    for r in gen.rglob("R.java"):
        package = str(r.parent.relative_to(gen)).replace("/", ".")
        if package in committed:  # the committed R classes stay
            r.unlink()
        else:  # a library's R holds the names of its R.txt, with the ids of this link
            r.write_text(library_r(package, r.read_text(encoding="utf-8"), symbols.get(package)), encoding="utf-8")


def library_r(package, full, symbols):
    names = None
    if symbols and symbols.exists():
        names = {tuple(line.split()[1:3]) for line in symbols.read_text(encoding="utf-8").splitlines() if line}
    full = re.sub(r"/\*.*?\*/", "", full, flags=re.S)
    out = [f"package {package};\n\npublic final class R {{\n"]
    for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n  \}", full, re.S):
        fields = re.findall(r"(public static final int(?:\[\])? (\w+)=(?:\{[^}]*\}|[^;]*);)", body)
        kept = [f for f, name in fields if names is None or (kind, name) in names]
        if kept:
            out.append(f"  public static final class {kind} {{\n" + "".join(f"    {f}\n" for f in kept) + "  }\n")
    return "".join(out) + "}\n"


def test_config():
    config = TARGET / "test-classes" / "com" / "android" / "tools" / "test_config.properties"
    config.parent.mkdir(parents=True, exist_ok=True)
    config.write_text(
        f"android_merged_manifest={MANIFEST}\n"
        f"android_resource_apk={TARGET / 'resources.apk'}\n"
        f"android_merged_assets={ROOT / 'src/main/assets'}\n"
        f"android_custom_package={APP_PACKAGE}\n")


def main():
    mirror_sources(sys.argv[1:])
    aars = unpack_aars()
    link(aars)
    test_config()


if __name__ == "__main__":
    main()
