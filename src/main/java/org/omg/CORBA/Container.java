/*
 * Declares the lookup and creation operations of an Interface Repository container. Lookups return
 * Contained objects, and describe_contents returns Container::Description entries. Each create_
 * method takes a repository id, a name and a version, plus the parts its kind needs, and returns
 * the new definition.
 */
package org.omg.CORBA;

/**
 * An Interface Repository object that holds definitions: lookup and creation.
 */
public interface Container extends IRObject {

    Contained lookup(String search_name);

    /**
     * limit_type takes one of the shared DefinitionKind instances, for example
     * DefinitionKind.dk_Interface or dk_all.
     */
    Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited);

    Contained[] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type,
                            boolean exclude_inherited);

    org.omg.CORBA.ContainerPackage.Description[] describe_contents(DefinitionKind limit_type,
                                                                   boolean exclude_inherited,
                                                                   int max_returned_objs);

    ModuleDef create_module(String id, String name, String version);

    ConstantDef create_constant(String id, String name, String version, IDLType type, Any value);

    /**
     * members are StructMember entries, the type ExceptionDescriptionHelper also uses to build a
     * struct TypeCode.
     */
    StructDef create_struct(String id, String name, String version, StructMember[] members);

    UnionDef create_union(String id, String name, String version, IDLType discriminator_type,
                          UnionMember[] members);

    EnumDef create_enum(String id, String name, String version, String[] members);

    AliasDef create_alias(String id, String name, String version, IDLType original_type);

    InterfaceDef create_interface(String id, String name, String version,
                                  InterfaceDef[] base_interfaces);

    ExceptionDef create_exception(String id, String name, String version, StructMember[] members);
}
