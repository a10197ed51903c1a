/*
 * Turns an XML Schema collection into the metadata tree held by a MetadataContainerImpl: one
 * global element node per schema-level element declaration, with local elements, reference
 * elements and attributes nested under them. Once setRootDocs supplies the root QName, process()
 * creates the root node first and then a node for every other global declaration. It then walks
 * each declaration's type through processElement, processComplexType, processGroup and
 * processAttributes, which recurse through buildLocalElement. Simple types end in
 * setElementTypeInfo or setAttributeTypeInfo, which record type names, list-ness, default and
 * fixed values, and collect XPaths of types that need a pattern. Past a set nesting depth only
 * simple-typed children are built, which stops the recursion, and the collected XPaths and
 * referenced global nodes are passed to the container at the end of process().
 */
package jet.dataengine.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.ElementNode;
import jet.dataengine.api.datasource.xml.InterNode;
import jet.dataengine.api.datasource.xml.MetadataContainer;
import jet.dataengine.api.datasource.xml.XMLModelSource;
import jet.dataengine.api.datasource.xml.XSDTypes;
import jet.naming.EnumerationConstant;
import jet.universe.xml.XMLAttribute;
import jet.universe.xml.XMLElement;
import jet.universe.xml.XMLGlobalElement;
import jet.universe.xml.XMLLocalAttribute;
import jet.universe.xml.XMLLocalElement;
import jet.universe.xml.XMLRefElement;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaComplexContentExtension;
import org.apache.ws.commons.schema.XmlSchemaComplexContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaContent;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaGroupBase;
import org.apache.ws.commons.schema.XmlSchemaObject;
import org.apache.ws.commons.schema.XmlSchemaObjectCollection;
import org.apache.ws.commons.schema.XmlSchemaParticle;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentExtension;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeList;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SOAPCreator extends ModelCreatorImpl
{

	/**
	 * Root of the built tree; global element nodes are its direct children, and isDeepNesting
	 * stops its upward walk when it reaches this container type.
	 */
	private MetadataContainerImpl metadataContainer;

	/**
	 * Source of all schema declarations; lookups of global elements and of named base types go
	 * through it.
	 */
	private XmlSchemaCollection schemaCollection;
	
	/**
	 * QName of the root element, set only by setRootDocs or test(); process() fails with error
	 * 4107 while it is null.
	 */
	private QName rootQName;
	
	/**
	 * Reference count for maxOccurs checks: exactly one means a single occurrence, and occursOne -
	 * 1 (zero) means the declaration is skipped.
	 */
	static int occursOne = 1;
	
	/**
	 * Limit of schema elements nesting.
	 */
	private static int maxDepth = 10;
	
	/**
	 * Stores XPath expressions of nodes whose type needs pattern.
	 */
	private ArrayList patternXPaths = new ArrayList( );
	
	/**
	 * Stores ElementNode objects of the root element and of referenced global elements.
	 */
	private ArrayList elementNodes = new ArrayList( );
	
	/**
	 * Constructor.
	 */
	SOAPCreator()
	{
		// Starts with an empty schema collection, so schemas must be read into it before
		// process(), as test() does.
		metadataContainer = new MetadataContainerImpl();
		schemaCollection = new XmlSchemaCollection();
	}
	
	SOAPCreator( XMLModelSource xmlModelSource ) throws DSException
	{
		metadataContainer = new MetadataContainerImpl();
		// Takes the schemas gathered by the model source's SOAP info; a missing collection fails
		// at once with error 4251 rather than later in process().
		schemaCollection = xmlModelSource.getSOAPInfo( )
				.getSchemaCollection( );
		
		if ( schemaCollection == null )
		{
			throw new DSException( 4251 );
		}
	}
	
	/* (non-Javadoc)
	 * @see jet.dataengine.xml.ModelCreatorImpl#getMetadataContainer()
	 */
	public MetadataContainer getMetadataContainer( )
	{
		return this.metadataContainer;
	}
	
	/* (non-Javadoc)
	 * @see jet.dataengine.xml.ModelCreatorImpl#process()
	 */
	public void process( ) throws DSException
	{
		// process() adds to the container and to both lists without clearing them, so each further
		// call builds on the earlier results; setRootDocs must have been called first.
		if ( rootQName == null )
		{
			throw new DSException( 4107, new Object[]{rootQName} );
		}
		
		// Looked up across every schema in the collection; a root QName declared nowhere fails
		// with error 4093.
		XmlSchemaElement rootElement = schemaCollection.getElementByQName( this.rootQName );
		
		if ( rootElement == null )
		{
			throw new DSException( 4093, new Object[]{rootQName} );
		}
		
		List schemaGlobalElts = new ArrayList( );
		
		// The root node is built with explicit type and delimiter settings, unlike the other
		// global nodes, and is added first so it is child 0 of the container, matching index 0 of
		// schemaGlobalElts.
		XMLGlobalElement globalElement = new XMLGlobalElement( this.rootQName,
				EnumerationConstant.DATATYPE_STR_NAMES[17],
				"",
				"Default",
				false,
				false,
				InterNode.delims[0],
				false );
		
		metadataContainer.add( globalElement );
		
		/*also puts root element in the schemaGlobalElts list*/
		schemaGlobalElts.add( rootElement );
		
		/*also puts root element XMLGlobalElement object in the elementNodes list*/
		elementNodes.add( globalElement );
		
		// Only the first declaration matching rootQName is skipped, since it already has the root
		// node. Example: schemas A and B both declare the root QName; A's declaration is skipped
		// and B's becomes a second global element node.
		boolean rootElementProcessed = false;
		
		XmlSchema[] schemas = schemaCollection.getXmlSchemas( );
		
		for ( XmlSchema schema : schemas )
		{
			for ( Iterator it = schema.getElements( ).getValues( ); it.hasNext( ); )
			{
				XmlSchemaElement element = (XmlSchemaElement) it.next( );
				if ( rootElementProcessed || !element.getQName( )
						.equals( rootQName ) )
				{
					XMLGlobalElement element1 = new XMLGlobalElement( element.getQName( ) );
					metadataContainer.add( element1 );
					schemaGlobalElts.add( element );
				}
				else
				{
					if ( element.getQName( ).equals( rootQName ) )
					{
						rootElementProcessed = true;
					}
				}
			}
		}
		
		// Pairs the container's children with schemaGlobalElts by index, so both must have been
		// filled in the same order with nothing else added to the container in between. All global
		// nodes exist before any is processed, so addRefElement can find a referenced global
		// declared later in the schemas.
		Vector globalElements = metadataContainer.getChildren();
		
		for ( int i = 0; i < globalElements.size( ); i++ )
		{
			XMLElement xmlGlobaElement = (XMLElement) globalElements.get( i );
			XmlSchemaElement schemaGlobalElt = (XmlSchemaElement) schemaGlobalElts.get( i );
			processElement( xmlGlobaElement, schemaGlobalElt );
			xmlGlobaElement.setDefault( schemaGlobalElt.getDefaultValue( ) );
			xmlGlobaElement.setFixed( schemaGlobalElt.getFixedValue( ) );
		}
		
		globalElement.setDefault( rootElement.getDefaultValue( ) );
		globalElement.setFixed( rootElement.getFixedValue( ) );
		
		// Runs only after the whole tree is built, so the XPath list and the element node list are
		// complete when passed to the container.
		metadataContainer.I( (String[]) patternXPaths.toArray( new String[0] ),
				true );
		metadataContainer.I( (ElementNode[]) elementNodes.toArray( new ElementNode[0] ) );
	}
	
	/**
	 * Checks whether the type belongs to the XML Schema namespace.
	 */
	private boolean isXsdType( QName type )
	{
		// Compared exactly against the XML Schema namespace URI: built-in types such as xs:string
		// match, while user types in a target namespace do not.
		return type.getNamespaceURI( ).equals( "http://www.w3.org/2001/XMLSchema" );
	}
	
	/**
	 * Adds one local child for a declaration without ref. A named user type gets a node and
	 * recursion through processElement; an anonymous or built-in simple type gets a leaf node with
	 * its type info set directly. A declaration with an anonymous complex type matches neither
	 * branch and adds nothing.
	 */
	private void buildLocalElement( XMLElement parentxmlElement, XmlSchemaElement xmlSchemaElement ) throws DSException
	{
		long maxOccurs = xmlSchemaElement.getMaxOccurs( );
		
		// maxOccurs="0" means the element may never appear, so no node is built for it.
		if ( isZeroOccurs( maxOccurs ) )
		{
			return;
		}
		
		if ( xmlSchemaElement.getSchemaTypeName( ) != null
				&& !isXsdType( xmlSchemaElement.getSchemaTypeName( ) ) )
		{
			XMLElement xmlSubElement = new XMLLocalElement( xmlSchemaElement.getQName( ) );
			xmlSubElement.setMulti( isMultipleOccurs( maxOccurs ) );
			
			// Runs before add so getSubEltByName finds only an earlier sibling of the same name,
			// not the new node itself.
			checkConflicts( parentxmlElement, xmlSubElement );
			
			parentxmlElement.add( xmlSubElement );
			
			// Recursion comes after add, so the child already sits under its parent when
			// isDeepNesting counts its depth.
			processElement( xmlSubElement, xmlSchemaElement );
		}
		else if ( xmlSchemaElement.getSchemaType( ) instanceof XmlSchemaSimpleType )
		{
			XMLLocalElement xmlSubElement = new XMLLocalElement( xmlSchemaElement.getQName( ) );
			// The simple type is inline or built-in; its name comes from its list item type,
			// restriction base or own QName via getSimpleTypeName, and is then passed through
			// resolveType.
			String simpleTypeName = resolveType( getSimpleTypeName( (XmlSchemaSimpleType) xmlSchemaElement.getSchemaType( ) ),
					xmlSubElement.isSimple( ) );
			
			xmlSubElement.setMulti( isMultipleOccurs( maxOccurs ) );
					
			checkConflicts( parentxmlElement, xmlSubElement );
			
			parentxmlElement.add( xmlSubElement );
			
			setElementTypeInfo( simpleTypeName, xmlSubElement, xmlSchemaElement );
		}
	}
	
	/**
	 * Adds a reference node for a ref= declaration and records the referenced global node in
	 * elementNodes. An unknown reference name fails with error 4095 after the reference node has
	 * already been added. A global referenced several times is added to elementNodes once per
	 * reference.
	 */
	private void addRefElement( XMLElement xmlElement, XmlSchemaElement refXsdElement )
			throws DSException
	{		
		long maxOccurs = refXsdElement.getMaxOccurs( );
		
		if ( isZeroOccurs( maxOccurs ) )
		{
			return;
		}
		
		XMLElement  refElement = new XMLRefElement( refXsdElement.getRefName( ) );
		
		refElement.setMulti( isMultipleOccurs( maxOccurs ) );
		
		xmlElement.add( refElement );
		
		XMLElement globalEltNode = metadataContainer.getEltNodeByName( refXsdElement.getRefName( ) );
		
		if ( globalEltNode == null )
		{
			throw new DSException( 4095, new Object[]{refXsdElement.getRefName( )} );
		}
		
		elementNodes.add( globalEltNode );
	}
	
	/**
	 * Collects the simple type elements of the complex type's group particles.
	 */
	private List collectParticleElements( XmlSchemaComplexType complexType )
	{
		// Only direct items of the group are inspected; elements inside a nested sequence or
		// choice contribute nothing. Example: a sequence of a (xs:string), b (a complex Address
		// type) and a ref to c yields just [a].
		List result = new ArrayList();
		
		if ( complexType.getParticle( ) != null )
		{
			if ( complexType.getParticle( ) instanceof XmlSchemaGroupBase )
			{
				XmlSchemaGroupBase particle = (XmlSchemaGroupBase) complexType.getParticle( );
				collectSimpleTypeElements( particle, result );
			}
			
		}
		
		if ( complexType.getContentModel( ) != null )
		{
			XmlSchemaContent content = complexType.getContentModel( )
					.getContent( );
			
			XmlSchemaParticle particle = null;
			if ( content instanceof XmlSchemaComplexContentRestriction )
			{
				particle = ( (XmlSchemaComplexContentRestriction) content ).getParticle( );
			}
			else if ( content instanceof XmlSchemaComplexContentExtension )
			{
				particle = ( (XmlSchemaComplexContentExtension) content ).getParticle( );
			}
			
			if ( particle != null )
			{
				if ( particle instanceof XmlSchemaGroupBase )
				{
					XmlSchemaGroupBase schemaGroupBase = (XmlSchemaGroupBase) particle;
					collectSimpleTypeElements( schemaGroupBase, result );
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Keeps elements whose resolved type is simple and that carry no ref, so the caller can build
	 * leaves from them without recursing further.
	 */
	private void collectSimpleTypeElements( XmlSchemaGroupBase schemaGroupBase, List result )
	{
		for ( Iterator it = schemaGroupBase.getItems( ).getIterator( ); it.hasNext( ); )
		{
			XmlSchemaObject item = (XmlSchemaObject) it.next( );
			if ( item instanceof XmlSchemaElement )
			{
				XmlSchemaElement schemaElement = (XmlSchemaElement) item;
				// skip non simple type element and refElement
				if ( schemaElement.getSchemaType( ) instanceof XmlSchemaSimpleType
						&& schemaElement.getRefName( ) == null )
				{
					result.add( item );
				}
			}
		}
	}
	
	/**
	 * Only element items become nodes; nested groups, wildcards and other item kinds are passed
	 * over. References and local declarations go to separate builders, in schema order.
	 */
	private void processGroup( XMLElement xmlElement,
			XmlSchemaGroupBase groupBase ) throws DSException
	{
		for ( Iterator itemsIterator = groupBase.getItems( ).getIterator( ); itemsIterator.hasNext( ); )
		{
			XmlSchemaObject item = (XmlSchemaObject) itemsIterator.next( );
			if ( item instanceof XmlSchemaElement )
			{
				XmlSchemaElement schemaElement = (XmlSchemaElement) item;
				
				if ( schemaElement.getRefName( ) != null )
				{
					addRefElement( xmlElement, schemaElement );
				}
				else
				{
					buildLocalElement( xmlElement, schemaElement );
				}
			}
		}
	}

	/**
	 * Attribute items other than XmlSchemaAttribute, such as attribute group references, are
	 * skipped, as are attributes declared with use="prohibited".
	 */
	private void processAttributes( XMLElement xmlElement,
			XmlSchemaObjectCollection xmlSchemaAttributeCollection ) throws DSException
	{
		for ( Iterator itemsIterator = xmlSchemaAttributeCollection.getIterator( ); itemsIterator.hasNext( ); )
		{
			Object attributeItem = itemsIterator.next( );
			if ( !( attributeItem instanceof XmlSchemaAttribute ) )
			{
				continue;
			}
			XmlSchemaAttribute xmlSchemaAttribute = (XmlSchemaAttribute) attributeItem;
			if ( !xmlSchemaAttribute.getUse( )
					.getValue( )
					.equals( "prohibited" ) )
			{
				XMLAttribute xmlAttribute = new XMLLocalAttribute( xmlSchemaAttribute.getQName( ) );
				// Attached before setAttributeTypeInfo, which may read the attribute's XPath
				// expression for pattern-needing types.
				xmlElement.add( xmlAttribute );
				setAttributeTypeInfo( xmlAttribute, xmlSchemaAttribute );
			}	
		}
	}
	
	/**
	 * Check whether current element is placed in deep of schema.
	 */
	private boolean isDeepNesting( XMLElement xmlElement )
	{
		// A global element directly under the container has depth 1, and each further element
		// ancestor adds one. Example: an element with eight element ancestors has depth 9, and 9
		// >= 10 - 1 returns true.
		int depth = 1;
			
		XMLElement parentElement = (XMLElement) xmlElement.getParent( );
		
		while ( !( parentElement instanceof MetadataContainerImpl ) )
		{
			depth++;
			
			parentElement = (XMLElement) parentElement.getParent( );
		}
		
		return depth >= maxDepth - 1;
	}
	
	/**
	 * Builds the children and attributes of an element from a complex type. Content order: an
	 * extension's base type first, then the group particle, then the type's own attributes. At
	 * deep nesting only simple-typed direct children are built, which ends recursion for
	 * self-referencing types.
	 */
	private void processComplexType( XMLElement xmlElement,
			XmlSchemaComplexType complexType ) throws DSException
	{
		// Computed once from the element's position; it decides how base types and particles are
		// handled below.
		boolean isDeepNesting = isDeepNesting( xmlElement );
		
		XmlSchemaGroupBase groupBase = null;
		
		if ( complexType.getParticle( ) != null )
		{
			if ( complexType.getParticle( ) instanceof XmlSchemaGroupBase )
			{
				groupBase = (XmlSchemaGroupBase) complexType.getParticle( );
			}
			
		}
	
		if ( complexType.getContentModel( ) != null )
		{
			XmlSchemaContent content = complexType.getContentModel( )
					.getContent( );
			
			XmlSchemaParticle particle = null;
			XmlSchemaObjectCollection attributeCollection = null;
			
			if ( content != null )
			{
				if ( content instanceof XmlSchemaComplexContentRestriction )
				{
					// A complex restriction contributes only its own particle; its base type is
					// not visited.
					particle = ( (XmlSchemaComplexContentRestriction) content ).getParticle( );
				}
				else if ( content instanceof XmlSchemaComplexContentExtension )
				{
					QName baseTypeName = ( (XmlSchemaComplexContentExtension) content ).getBaseTypeName( );
					
					if ( baseTypeName != null )
					{
						// Named base types are looked up in the whole collection; a name that
						// resolves to nothing fails with a DSException carrying no code.
						XmlSchemaType baseType = schemaCollection.getTypeByQName( baseTypeName );
						
						if ( baseType == null )
						{
							throw new DSException( );	
						}

						if ( baseType instanceof XmlSchemaComplexType )
						{
							if ( isDeepNesting )
							{
								List simpleTypeElts = collectParticleElements( (XmlSchemaComplexType) baseType );
								
								if ( !simpleTypeElts.isEmpty( ) )
								{
									Iterator simpleTypeEltsIterator = simpleTypeElts.iterator( );
									
									while ( simpleTypeEltsIterator.hasNext( ) )
									{
										XmlSchemaElement simpleElement = (XmlSchemaElement) simpleTypeEltsIterator.next( );
										
										buildLocalElement( xmlElement, simpleElement );
									}
								}
							}
							else
							{
								// Recurses with the same element, so the base type's children and
								// attributes are added to it before the extension's own particle.
								processComplexType( xmlElement, (XmlSchemaComplexType) baseType );
							}				
						}				
					}
					
					particle = ( (XmlSchemaComplexContentExtension) content ).getParticle( );
				}
				else if ( content instanceof XmlSchemaSimpleContentRestriction )
				{
					// A simple content restriction contributes its attributes only.
					attributeCollection = ( (XmlSchemaSimpleContentRestriction) content ).getAttributes( );
				}
				else if ( content instanceof XmlSchemaSimpleContentExtension )
				{
					QName baseTypeName = ( (XmlSchemaSimpleContentExtension) content ).getBaseTypeName( );
					
					if ( baseTypeName != null )
					{
						XmlSchemaType baseType = schemaCollection.getTypeByQName( baseTypeName );
						
						if ( baseType == null )
						{
							throw new DSException( );	
						}

						// A simple base type adds nothing here; only a complex base contributes
						// children and attributes.
						if ( baseType instanceof XmlSchemaComplexType )
						{
							if ( isDeepNesting )
							{
								List simpleTypeElts = collectParticleElements( (XmlSchemaComplexType) baseType );
								
								if ( !simpleTypeElts.isEmpty( ) )
								{
									Iterator simpleTypeEltsIterator = simpleTypeElts.iterator( );
									
									while ( simpleTypeEltsIterator.hasNext( ) )
									{
										XmlSchemaElement simpleElement = (XmlSchemaElement) simpleTypeEltsIterator.next( );
										
										buildLocalElement( xmlElement, simpleElement );
									}
								}
							}
							else
							{
								processComplexType( xmlElement, (XmlSchemaComplexType) baseType );
							}				
						}				
					}
					
					attributeCollection = ( (XmlSchemaSimpleContentExtension) content ).getAttributes( );
				}

				if ( particle != null )
				{
					if ( particle instanceof XmlSchemaGroupBase )
					{
						groupBase = (XmlSchemaGroupBase) particle;
					}
				}
				
				if ( attributeCollection != null )
				{
					processAttributes( xmlElement, attributeCollection );
					// Flags the element as having simple content with attributes; set only when
					// the content model supplied an attribute collection.
					xmlElement.setSimContDef( true );
				}
			}
		}
		
		if ( groupBase != null )
		{
			if ( isDeepNesting )
			{
				// Reads both the type's own particle and its content-model particle, so simple
				// children of an extension particle are also collected here.
				List simpleTypeElts = collectParticleElements( complexType );
				
				if ( !simpleTypeElts.isEmpty( ) )
				{
					Iterator simpleTypeEltsIterator = simpleTypeElts.iterator( );
					
					while ( simpleTypeEltsIterator.hasNext( ) )
					{
						XmlSchemaElement simpleElement = (XmlSchemaElement) simpleTypeEltsIterator.next( );
						
						buildLocalElement( xmlElement, simpleElement );
					}
				}	
			}
			else
			{
				processGroup( xmlElement, groupBase );
			}
		}
		
		// Attributes declared directly on the type are added last, after any from the content
		// model and the base type.
		XmlSchemaObjectCollection attributeCollection = complexType.getAttributes( );
		
		if ( attributeCollection != null )
		{
			processAttributes( xmlElement, attributeCollection );
		}		
	}
	
	private void processElement( XMLElement xmlElement, XmlSchemaElement xmlSchemaElement ) throws DSException
	{
		// Dispatches on the declaration's resolved type: a complex type builds children, and
		// anything else is cast to a simple type that supplies this element's type info. Used for
		// global elements from process() and for named-type local elements from buildLocalElement.
		XmlSchemaType type = xmlSchemaElement.getSchemaType( );

		if ( type instanceof XmlSchemaComplexType )
		{			
			processComplexType( xmlElement, (XmlSchemaComplexType) type );
		}
		else
		{
			String typeName = resolveType( getSimpleTypeName( (XmlSchemaSimpleType) type ),
					xmlElement.isSimple( ) );
			setElementTypeInfo( typeName, xmlElement, xmlSchemaElement );
		}
	}

	/**
	 * Marks the new element, its same-named sibling and a same-named global element as conflicting.
	 */
	private void checkConflicts( XMLElement parentXMLElement,
			XMLElement newXMLElement )
	{
		// With a same-named sibling already present, both nodes are flagged. A same-named global
		// element is flagged too, but in that case the new node itself is not.
		QName name = newXMLElement.getQName( );
		{
			XMLElement sibling = parentXMLElement.getSubEltByName( name );
			if ( sibling != null )
			{
				sibling.setConflict( true );
				newXMLElement.setConflict( true );
			}	
		}
		
		XMLElement globalElement = metadataContainer.getEltNodeByName( name );
		if ( globalElement != null )
		{
			globalElement.setConflict( true );
		}
	}
	
	private boolean isZeroOccurs( long maxOccurs )
	{
		// Long.MAX_VALUE is treated as unbounded and is never zero; otherwise only exactly 0
		// (occursOne - 1) counts.
		return maxOccurs != Long.MAX_VALUE? 
				maxOccurs == occursOne - 1 :
				false;		
	}

	private boolean isMultipleOccurs( long maxOccurs )
	{
		// Unbounded or any count above one means repeated: maxOccurs=3 gives true and maxOccurs=1
		// gives false, while 0 or a negative value gives false.
		return ( maxOccurs == Long.MAX_VALUE ? true
				: maxOccurs == occursOne
					? false
					: maxOccurs > occursOne ? true : false );
	}
	
	private void setElementTypeInfo( String typeName, XMLElement xmlElement,
			XmlSchemaElement xmlSchemaElement )
	{
		// Requires the declaration's type to be an XmlSchemaSimpleType; a list type, such as a
		// list of ints, marks the node as an array of values.
		boolean isArray = ((XmlSchemaSimpleType)xmlSchemaElement.getSchemaType( )).getContent( ) instanceof XmlSchemaSimpleTypeList;
		xmlElement.setArray( isArray );
		xmlElement.setType( typeName );
		// XSDTypes decides from the resolved name whether a pattern is needed; the matching XPaths
		// are gathered for the container in process().
		if ( XSDTypes.isNeedPattern( typeName ) )
		{
			patternXPaths.add( xmlElement.getXPathExpression( ) );		 
		}
		xmlElement.setDefault( xmlSchemaElement.getDefaultValue( ) );
		xmlElement.setFixed( xmlSchemaElement.getFixedValue( ) );
	}

	/**
	 * A list uses its item type's local name and a restriction its base type's local name, each
	 * passed through typeName; any other type in the XSD namespace uses its own name as is.
	 * Example: a restriction with base xs:int gives typeName("int"). Only one level is followed,
	 * so a restriction of a user type passes that user type's local name.
	 */
	private String getSimpleTypeName( XmlSchemaSimpleType xmlSchemaSimpleType )
	{
		String typeName = null;

		XmlSchemaSimpleTypeContent simpleContent = xmlSchemaSimpleType.getContent( );

		if ( simpleContent instanceof XmlSchemaSimpleTypeList )
		{
			XmlSchemaSimpleTypeList simpleTypeList= (XmlSchemaSimpleTypeList) simpleContent;
			
			if ( simpleTypeList.getItemTypeName( ) != null )
			{
				typeName = typeName( simpleTypeList.getItemTypeName( ).getLocalPart( ) );
			}
			else
			{
				typeName = typeName( null );
			}	
		}
		else if ( simpleContent instanceof XmlSchemaSimpleTypeRestriction )
		{
			XmlSchemaSimpleTypeRestriction simpleTypeRestriction= (XmlSchemaSimpleTypeRestriction) simpleContent;
			
			if ( simpleTypeRestriction.getBaseTypeName( ) != null )
			{
				typeName = typeName( simpleTypeRestriction.getBaseTypeName( ).getLocalPart( ) );
			}
			else
			{
				typeName = typeName( null );
			}	
		}
		else if ( xmlSchemaSimpleType.getQName( ) != null
				&& isXsdType( xmlSchemaSimpleType.getQName( ) ) )
		{
			typeName = xmlSchemaSimpleType.getName( );
		}
		
		// A type matching none of the branches also falls back to typeName( null ).
		if ( typeName == null )
		{
			typeName = typeName( null );	
		}
		
		return typeName;
	}
	
	private void setAttributeTypeInfo( XMLAttribute xmlAttribute,
			XmlSchemaAttribute xmlSchemaAttribute ) throws DSException
	{
		// Attribute type names are not passed through resolveType as element type names are; a
		// missing type fails with a DSException carrying no code.
		XmlSchemaSimpleType attrType = xmlSchemaAttribute.getSchemaType( );
		
		String _typeName = null;
		
		if ( attrType != null )
		{
			boolean isArray = attrType.getContent( ) instanceof XmlSchemaSimpleTypeList;
			xmlAttribute.setArray( isArray );
			String typeName = getSimpleTypeName( attrType );
			xmlAttribute.setType( typeName );
			if ( XSDTypes.isNeedPattern( typeName ) )
			{
				patternXPaths.add( xmlAttribute.getXPathExpression( ) );		 
			}
			xmlAttribute.setDefault( xmlSchemaAttribute.getDefaultValue( ) );
			xmlAttribute.setFixed( xmlSchemaAttribute.getFixedValue( ) );
		}
		else
		{
			throw new DSException( );
		}
	}
	/* (non-Javadoc)
	 * @see jet.dataengine.xml.ModelCreatorImpl#getNameList()
	 */
	public String[] getNameList( ) throws DSException
	{
		// Array slots for children that are not XMLElement stay null; the others hold each global
		// element's QName XPath in container order, with the root first after process().
		Vector list = metadataContainer.getChildren( );
		String[] ret = new String[list.size( )];
		for ( int i = 0; i < list.size( ); i++ )
			if ( list.get( i ) instanceof XMLElement )
				ret[i] = ( (XMLElement) list.get( i ) ).getQNameXPath( );
		return ret;
	}
	/* (non-Javadoc)
	 * @see jet.dataengine.xml.ModelCreatorImpl#setRootName(java.lang.String)
	 */
	public void setRootName( String rootName ) throws DSException
	{
		
		// Only stores the name in the container; the root used by process() comes from
		// setRootDocs.
		metadataContainer.rootName.set( rootName );
	}
	
	public void setRootDocs( QName rootDocs ) throws DSException
	{
		// Sets both the container's name and rootQName, which process() requires before it runs.
		metadataContainer.qName.set( rootDocs );
		this.rootQName = rootDocs;
	}
	
	public void test()
	{
		try
		{
			// Parses a local XSD with external entities turned off, reads each xs:schema element
			// into the collection, then runs process() with an unqualified root name and prints
			// the global element count.
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance( );
			dbf.setNamespaceAware( true );
			dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
						
			Document xsdDom = dbf.newDocumentBuilder( )
					.parse( "h:/temp/test.xsd" );
					
			QName name = new QName("ContainCustomer");
		    
			metadataContainer.qName.set( name );
			this.rootQName = name;
			                                                      
			NodeList nl = xsdDom
					.getElementsByTagNameNS( "http://www.w3.org/2001/XMLSchema", "schema" );

			for ( int i = 0; i < nl.getLength( ); i++ )
			{
				Node node = nl.item( i );
				// getElementsByTagNameNS also returns schema elements nested inside other
				// elements, so each one found is read into the collection.
				if ( "schema".equals( node.getLocalName( ) ) )
					schemaCollection.read( (Element) node );
			}

			process( );
			
			MetadataContainer container = this.getMetadataContainer( );
			
			String[] names = this.getNameList( );
			
			System.out.println("gloabal elements size=" + names.length);
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}
	
	public static void main( String[] args )
	{
		try
		{
			// Uses the no-argument constructor, whose empty collection test() fills from the
			// parsed file.
			SOAPCreator creator = new SOAPCreator();
			creator.test( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}
	
}
