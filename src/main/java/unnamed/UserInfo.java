/*
 * Holds an id, level, flag and name. readFrom and writeTo handle these in the same order with the
 * same numeric tags 0 to 3, and name is written only when it is non-null.
 */
package unnamed;

public final class UserInfo extends cdd
{
  public int id = 0;
  public short level = 0;
  public byte flag = 0;
  public String name = "";

  @Override
  public void readFrom(cdb input)
  {
    this.id = input.a(this.id, 0, false);
    this.level = input.a(this.level, 1, false);
    this.flag = input.a(this.flag, 2, false);
    this.name = input.a(3, false);
  }

  @Override
  public void writeTo(cdc output)
  {
    output.a(this.id, 0);
    output.a(this.level, 1);
    output.b(this.flag, 2);
    if (this.name != null)
      output.c(this.name, 3);
  }
}
