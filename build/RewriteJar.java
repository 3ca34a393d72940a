/*
 * Copies a jar entry by entry, rewriting every .class file and passing all other entries through
 * unchanged; args[0] is the input jar and args[1] the output. Each class is read once and streams
 * through a ClassRemapper, which renames types using the prefix table, into a visitor that changes
 * one enum constant read, and then into a ClassWriter. The Remapper returns a name unchanged when
 * no rule applies, so classes from other jars come out with the same names.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step: rewrites a published jar's classes. For the kotlin-android-extensions compiler plugin it maps
 * org/jetbrains/kotlin/com/intellij back to com/intellij (kotlin-maven-plugin's compiler is unshaded) and turns
 * its "no longer supported" report from an ERROR into a WARNING; for SmartRefreshLayout 2.x, published against
 * the support library, it maps the support classes it uses to their androidx names (as Jetifier does).
 * Usage: RewriteJar in.jar out.jar
 */
public class RewriteJar {
    /**
     * Rules are tried in order and the first matching prefix wins, so each class-specific rule
     * must come before the broader package rule that also matches it. For example,
     * android/support/v4/view/ViewPager$OnPageChangeListener becomes
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener, not androidx/core/view/....
     */
    static final String[][] SUPPORT_TO_ANDROIDX = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The IntelliJ prefix is checked before the table; only the leading package is
                // dropped, e.g. org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement.
                if (name.startsWith("org/jetbrains/kotlin/com/intellij/")) {
                    return name.substring("org/jetbrains/kotlin/".length());
                }
                for (String[] rule : SUPPORT_TO_ANDROIDX) {
                    if (name.startsWith(rule[0])) return rule[1] + name.substring(rule[0].length());
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // This must be read before the next getNextEntry call, which moves the stream past
                // the current entry.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flag 0 keeps the max stack, max locals and frames as read. The rewrite
                    // changes only names, not instructions, so those values stay valid.
                    ClassWriter writer = new ClassWriter(0);
                    ClassVisitor severity = new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                            MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                            // Matched by method name alone, so every overload with this name in
                            // every class is rewritten.
                            if (!name.equals("reportRemovedError")) return mv;
                            return new MethodVisitor(Opcodes.ASM9, mv) {
                                @Override
                                public void visitFieldInsn(int op, String owner, String field, String fdesc) {
                                    // Only the static read of ERROR is switched. The owner and
                                    // descriptor stay the same, so the same severity enum must
                                    // have a WARNING constant.
                                    if (op == Opcodes.GETSTATIC && field.equals("ERROR")
                                            && owner.endsWith("CompilerMessageSeverity")) field = "WARNING";
                                    super.visitFieldInsn(op, owner, field, fdesc);
                                }
                            };
                        }
                    };
                    // The remapper sits outside the severity visitor, so the owner checked there
                    // is the name after remapping.
                    reader.accept(new ClassRemapper(severity, remapper), 0);
                    data = writer.toByteArray();
                }
                // Only the entry name is carried over; other entry fields such as the time are not
                // copied.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
